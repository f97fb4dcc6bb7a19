/*
 * Holds an area code, a list of Data items and a list of Children groups; each group has an index,
 * an index name and its own list of title and path entries. Unlike the two static nested classes,
 * Children is a non-static inner class, so it can only be created through an Areacode_93 instance.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class Areacode_93 {

    public static class Data {
        public String title;
        public String subjectid;
        public String cover;
        public String total;
        public String subNum;
        public String size;
    }

    public static class Children_Data {
        public String title;
        public String path;
    }
    public class Children {
        public int index;
        public String indexname;
        public ArrayList<Children_Data> data;
    }

    public int areaCode;
    public ArrayList<Data> data;
    public ArrayList<Children> children;

    public Areacode_93() {
    }
}
