package com.zalvafen.tyikty.beans;

/**
 * Holder of the live channel types; callers use only ProgramVideoBean.ProgramVideo.
 */
public class ProgramEntity {

	public static class ProgramVideoBean {

		/**
		 * 一个直播频道. positionTag is not from the server: the channel cache sets it to the
		 * row's position modulo 4 to pick the tile background.
		 */
		public static class ProgramVideo {
			private String contentId; // 频道ID (liveId)
			private String title;
			private String cover;
			private String productId;
			private String freeLiveId;
			private int liveCategoryId;
			private String categoryName;
			private int iconindex;
			private int positionTag;

			public String getCategoryName() {
				return categoryName;
			}

			public String getContentId() {
				return contentId;
			}

			public String getCover() {
				return cover;
			}

			public String getFreeLiveId() {
				return freeLiveId;
			}

			public int getIconindex() {
				return iconindex;
			}

			public int getLiveCategoryId() {
				return liveCategoryId;
			}

			public int getPositionTag() {
				return positionTag;
			}

			public String getProductId() {
				return productId;
			}

			public String getTitle() {
				return title;
			}

			public void setCategoryName(String categoryName) {
				this.categoryName = categoryName;
			}

			public void setContentId(String contentId) {
				this.contentId = contentId;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public void setFreeLiveId(String freeLiveId) {
				this.freeLiveId = freeLiveId;
			}

			public void setIconindex(int iconindex) {
				this.iconindex = iconindex;
			}

			public void setLiveCategoryId(int liveCategoryId) {
				this.liveCategoryId = liveCategoryId;
			}

			public void setPositionTag(int positionTag) {
				this.positionTag = positionTag;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}
}
