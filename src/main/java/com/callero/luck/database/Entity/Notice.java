/*
 * A database entity for one notice with four string properties; DbManager.saveNotice deletes all
 * stored notices before each put, so only the latest one is kept.
 */
package com.callero.luck.database.Entity;

import io.objectbox.annotation.Entity;

/**
 * The notice shown after login, stored through NoticeCursor; the title, messgae, button and target
 * of the server's notice.
 */
@Entity
public class Notice {
    /**
     * Stays 0 for a new object; a put with id 0 makes the store assign a new id, which
     * NoticeCursor.put writes back through setId.
     */
    public long id;

    private String title;
    /**
     * Spelled to match NoticeBean and the Notice_.messgae property the cursor uses, so renaming it
     * changes the stored property.
     */
    private String messgae;
    private String button;
    private String target;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessgae() {
        return messgae;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
