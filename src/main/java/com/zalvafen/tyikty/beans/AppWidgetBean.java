/*
 * Carries one widget item as six strings: title, description, content id, product id, click type
 * and click parameter. It lets Android pass the item between components as a Parcelable.
 * writeToParcel writes the strings in a fixed order, CREATOR reads them back in the same order
 * through the setters, and toString lists them one per line.
 */
package com.zalvafen.tyikty.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AppWidgetBean implements Parcelable {

    private String title;
    private String description;
    private String contentId;
    private String productId;
    private String clickType;
    private String clickParam;

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel, so
     * the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AppWidgetBean> CREATOR = new Creator<AppWidgetBean>() {

        @Override
        public AppWidgetBean[] newArray(int size) {
            return new AppWidgetBean[size];
        }

        @Override
        public AppWidgetBean createFromParcel(Parcel source) {
            // The reads must follow the exact order used in writeToParcel. Swapping two lines
            // would silently move a value, for example putting the product id into contentId.
            AppWidgetBean widgetBean = new AppWidgetBean();
            widgetBean.setTitle(source.readString());
            widgetBean.setDescription(source.readString());
            widgetBean.setContentId(source.readString());
            widgetBean.setProductId(source.readString());
            widgetBean.setClickType(source.readString());
            widgetBean.setClickParam(source.readString());

            return widgetBean;
        }
    };

    public String getClickParam() {
        return clickParam;
    }

    public String getClickType() {
        return clickType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
    	StringBuilder builder=new StringBuilder();
    	builder.append("").append("title       ").append(title).append("\n");
    	builder.append("").append("description ").append(description).append("\n");
    	builder.append("").append("contentId   ").append(contentId).append("\n");
    	builder.append("").append("productId   ").append(productId).append("\n");
    	builder.append("").append("clickType   ").append(clickType).append("\n");
    	builder.append("").append("clickParam  ").append(clickParam).append("\n");
    	return builder.toString();
    }
    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
	public int describeContents() {
		return 0;
	}

    /**
     * A new field has to be written here and read in CREATOR at the same position, or every later
     * field is read out of place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(contentId);
        dest.writeString(productId);
        dest.writeString(clickType);
        dest.writeString(clickParam);
    }
}
