package com.lanrilia.hhgtchinachessthree.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A history row: one lesson opened (cover path, title, play url in typeOne, time in ms).
 */
@Entity
public class BaseTextBean {

    @Id(autoincrement = true)
    private Long id;
    private String path;
    private String title;
    private String typeOne;
    private long time;

    @Generated(hash = 1283954622)
    public BaseTextBean(Long id, String path, String title, String typeOne, long time) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.typeOne = typeOne;
        this.time = time;
    }

    @Generated(hash = 1457283730)
    public BaseTextBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeOne() {
        return this.typeOne;
    }

    public void setTypeOne(String typeOne) {
        this.typeOne = typeOne;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
