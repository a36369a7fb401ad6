package com.valteren.whpe.qrcode.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object RichText2Html {
    @Throws(IOException::class)
    fun creatHtml(dir: String, filename: String, content: String): String {
        var dirFiles: File? = null
        // An empty dir leaves dirFiles null, so the file is created relative to the working
        // directory.
        if (dir.length > 0) {
            dirFiles = File(PathUtil.concatFilePath(dir, "html"))
            // 创建目录
            if (!dirFiles!!.exists()) {
                dirFiles.mkdirs()
            }
        }
        var file: File? = null
        file = if (dirFiles != null) {
            File(dirFiles, "$filename.html")
        } else {
            File("$filename.html")
        }
        // FileOutputStream replaces any existing file with the same name.
        val out: OutputStream = FileOutputStream(file)
        out.write(
            ("<!DOCTYPE html>\n" +
                    "\n" +
                    "<html>\n" +
                    "<head lang=\"en\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                    "<meta name=\"viewport\" content=\"width=750,user-scalable=yes,initial-scale=0.5,minimum-scale=0.5\"></head>\n" +
                    "<body>").toByteArray(charset("utf-8")))
        // The content is written as-is, without escaping, so it must already be valid HTML.
        out.write(content.toByteArray(charset("utf-8")))
        out.write("</body>\n</html>".toByteArray(charset("utf-8")))
        out.close()
        return file!!.absolutePath
    }

    fun transContent(content: String): String {
        var content = content
        var result = ""
        try {
            content = Regex("\\\\u([0-9a-f]{3,4})", RegexOption.IGNORE_CASE).replace(content, "&#x$1;")
            result = content
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If the replacement throws, the stack trace is printed and an empty string is returned.
        return result
    }

    @Throws(IOException::class)
    fun creatHtml(filename: String, content: String): String {
        val file = File("$filename.html")
        val out: OutputStream = FileOutputStream(file)
        out.write(
            ("<!DOCTYPE html>\n" +
                    "\n" +
                    "<html>\n" +
                    "<head lang=\"en\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                    "</head>\n" +
                    "<body>").toByteArray(charset("utf-8")))
        out.write(content.toByteArray(charset("utf-8")))
        out.write("</body>\n</html>".toByteArray(charset("utf-8")))
        out.close()
        return file.absolutePath
    }
}
