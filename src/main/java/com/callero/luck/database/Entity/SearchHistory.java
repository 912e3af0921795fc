package com.callero.luck.database.Entity;

import io.objectbox.annotation.Entity;

/**
 * One search text, stored through SearchHistoryCursor, which reads history and writes the stored
 * id back into id.
 */
@Entity
public class SearchHistory {
    public long id;

    public String history;
}
