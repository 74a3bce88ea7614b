/*
 * Two-level category tree: a named node with an id and a list of child items, each carrying its
 * own id, name and image. Nothing in the class changes either level.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassificationRightInfo implements Serializable {
    private long id;
    private String name;
    private ArrayList<ClassificationItem> children;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ClassificationItem> getChildren() {
        return children;
    }

    /**
     * Leaf entry with no children list of its own, so the tree stops at two levels.
     */
    public static class ClassificationItem implements Serializable {
        private long id;
        private String name;
        private String image;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
