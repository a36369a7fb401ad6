package com.valteren.whpe.qrcode.utils

object PathUtil {
    /**
     * name inside the directory dir, with one "/" between them: ("/a/b", "html") gives "/a/b/html".
     */
    @JvmStatic
    fun concatFilePath(dir: String, name: String): String {
        return if (dir.endsWith("/")) dir + name else "$dir/$name"
    }
}
