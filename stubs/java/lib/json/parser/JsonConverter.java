// Stand-in for a JSON facade (not served) under the name the code calls: hands on to fastjson.
package lib.json.parser;

import com.alibaba.fastjson.JSON;

public final class JsonConverter {
    private JsonConverter() {
    }

    public static <T> T parseObject(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }
}
