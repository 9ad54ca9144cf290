// Working replacement for xUtils' RequestParams: holds the form fields and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<String[]> fields = new ArrayList<String[]>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    /** Form fields as name/value pairs, in the order added. */
    public List<String[]> getFields() {
        return fields;
    }

    /** File parts by field name. */
    public Map<String, File> getFiles() {
        return files;
    }
}
