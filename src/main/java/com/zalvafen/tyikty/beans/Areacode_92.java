/*
 * Public-field holder for an integer area code and a list of Data items. Each item has a title, a
 * cover, content and product ids, a description, an integer click type, a click parameter and an
 * update time, all set directly.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class Areacode_92 {
  
    public int areaCode;
    public ArrayList<Data> data;

    public Areacode_92() {
    }

    public static class Data {

        public String title;
        
        public String cover;
        
        public String contentId;
        
        public String productId;
        
        public String description;
        
        public int clickType;
        public String clickParam;
        public String updatetime;
    }

}
