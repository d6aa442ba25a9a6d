package cn.com.lorravel.common.bean;

import java.io.File;

/**
 * One file part of an upload: the part's name and the file.
 */
public class FileUploadBean {
    private String name;
    private File file;

    public FileUploadBean(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
