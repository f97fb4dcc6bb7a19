/*
 * Holds an area code string and a list of AppWidgetBean entries; toString prints the area code and
 * then each entry with its index.
 */
package com.zalvafen.tyikty.beans;

import java.util.ArrayList;

public class AppWidgeEntity  {

    private String areaCode;
    /**
     * Starts as an empty list, so toString works before setData is called. After setData(null),
     * data.size() in toString throws.
     */
    private ArrayList<AppWidgetBean> data=new ArrayList<AppWidgetBean>();

    public String getAreaCode() {
        return areaCode;
    }

    public ArrayList<AppWidgetBean> getData() {
        return data;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setData(ArrayList<AppWidgetBean> data) {
        this.data = data;
    }
    
    
    @Override
    public String toString() {
    	StringBuilder builder=new StringBuilder();
    	builder.append("").append("areaCode =").append(areaCode).append("\n");
    	builder.append("").append("data     =").append("\n");
    	final int size=data.size();
    	for (int i = 0; i < size; i++) {
			// Each entry is added as "data[i]  = " followed by the bean's own multi-line text. For
			// example, the first entry begins with "data[0]  = title ...".
			builder.append("").append("data[").append(i).append("]  = ").append(data.get(i).toString());
		}    	
    	return builder.toString();
    }
}
