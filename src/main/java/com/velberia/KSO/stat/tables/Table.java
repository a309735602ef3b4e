package com.velberia.KSO.stat.tables;

public interface Table {
    public static final String ID = "_id";
    public static final String UPLOAD_STATUS = "uploadStatus";

    // Upload state of a stored record
    enum uploadStatus {
        ORIGINAL,
        STRUCTURED,
        UPLOADED
    }
}
