/*
 * Builds a list whose position 0 is a header of two or three picture tiles taken from extraItems,
 * laid out in a shape picked by layoutModel (76, 77 or 78), and whose later positions show the
 * entries of items one by one. getView builds the header fresh each time. It first calls
 * updateNextIndex to store the header height in next_index, then sizeRowItems or sizeThreeItems
 * split that height among the tiles, and the header's list layout params use it too, so this order
 * must hold. Rows come from bindSingleItem under layout 76 and from bindGridItem under 77 and 78.
 * Header tiles use this adapter as their click listener, and onClick opens the extraItems entry
 * that matches the tile.
 */
package com.zalvafen.tyikty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.RecommendData;
import com.zalvafen.tyikty.fragment.AreacodeFragmentUtil;
import com.zalvafen.tyikty.utils.ULog;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class FreeViewAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Entries shown below the header; row position p shows items.get(p - 1).
	 */
	private List<RecommendData> items = new ArrayList<RecommendData>();
	/**
	 * Header tile data; indexes 0, 1 and 2 match the first, second and third tile in getView and
	 * onClick.
	 */
	private List<RecommendData> extraItems = new ArrayList<RecommendData>();
	/**
	 * Picks the header shape and the row binder. Any value other than 76, 77 or 78 gives an empty
	 * header view, and rows are then returned as passed in.
	 */
	private int layoutModel;
	/**
	 * Header height in pixels, written by updateNextIndex and read by sizeRowItems, sizeThreeItems
	 * and the header layout params. It keeps its value from the last header built.
	 */
	private int next_index = 0;

	public FreeViewAdapter(Context context, List<RecommendData> items, List<RecommendData> extraItems,
			int layoutModel) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutModel = layoutModel;
		this.extraItems = extraItems;
	}

	/**
	 * Returns a length in pixels in ratio p:q to the column width, using integer division; for a
	 * 326-pixel column, scaledSize(80, 143) is 182.
	 */
	public int scaledSize(int p, int q) {
		return getItemWidth() * p / q;
	}

	/**
	 * Returns the column width scaled by p:q plus a fixed extra of 47 dp for model 1 or 44 dp for
	 * model 2, each converted by Util.toPixels; any other model returns 0.
	 */
	public int scaledHeight(int p, int q, int model) {
		int sub_space = 0;
		int temp_height = 0;
		if (model == 1) {
			sub_space = 47;
			sub_space = Util.toPixels(context, (float) sub_space);
			temp_height = getItemWidth() * p / q + sub_space;
		} else if (model == 2) {
			sub_space = 44;
			sub_space = Util.toPixels(context, (float) sub_space);
			temp_height = getItemWidth() * p / q + sub_space;
		}

		return temp_height;
	}

	/**
	 * Binds a row position of 1 or more to items.get(position - 1) using the single-item layout.
	 * Position 0 belongs to the header, so it is logged and null is returned.
	 */
	public View bindSingleItem(View view, int position) {
		InfoHolder holder = null;
		if (position < 1) {
			ULog.error("freeadapter position error");
			return null;
		}

		RecommendData recommendDataBean = items.get(position - 1);

		if ((null == view) || !(R.layout.free_single_item == view.getId())) {
			holder = new InfoHolder();
			view = inflater.inflate(R.layout.free_single_item, null);
			holder.coverImage = (MyImageView) view.findViewById(R.id.free_single_item_recommend);
			holder.descriptionView = (TextView) view.findViewById(R.id.free_single_item_description);
			view.setTag(holder);
		} else if (R.layout.free_single_item == view.getId()) {
			holder = (InfoHolder) view.getTag();
		}

		holder.coverImage.setImage(recommendDataBean.getCover(), isEnabled(), getPageId());
		holder.descriptionView.setText(recommendDataBean.getTitle());
		holder.descriptionView.setTextSize(15);

		// The cover takes the position-1 sizing of sizeItem, a 110:140 height-to-width ratio.
		sizeItem(holder.coverImage, 1);
		return view;

	}

	/**
	 * Stores the header height in next_index from master, a height built from the tile ratios, and
	 * slave, a minimum from scaledHeight, and returns convertView unchanged. Model 1 takes the
	 * larger of 2 * master + 1 and slave, while models 2 and 5 take the larger of master + 1 and
	 * slave. Values other than 1, 2, 4 and 5 leave next_index as it was.
	 */
	public View updateNextIndex(View convertView, int master, int slave, int model) {

		switch (model) {
		// Layout 76 example with a 326-pixel column and toPixels(47) = 141: master is 182 and
		// slave is 256 + 141 = 397; 2 * 182 + 1 = 365 is smaller, so next_index becomes 397.
		case 1:
			if ((master * 2 + 1) >= slave) {
				this.next_index = master * 2 + 1;
			} else {
				this.next_index = slave;
			}
			break;
		// Layout 78 example: master is 182 + 341 = 523, and slave is 419 + 132 = 551 when
		// toPixels(44) = 132, so next_index is 551.
		case 2:
			if (master >= slave) {
				this.next_index = master + 1;
			} else {
				this.next_index = slave;
			}
			break;
		case 4:
			if (master >= slave) {
				this.next_index = master + 2;
			} else {
				this.next_index = slave;
			}
			// model 4 continues with the model 5 rule
		case 5:
			if (master >= slave) {
				this.next_index = master + 1;
			} else {
				this.next_index = slave;
			}
			break;
		default:
			break;
		}
		return convertView;

	}

	/**
	 * Sizes a grid row cover to the column width with a 180:140 height ratio, which gives 419
	 * pixels of height for a 326-pixel column.
	 */
	public void sizeTallItem(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int item_width;
		item_width = getItemWidth();
		int line_height = item_width * 180 / 140;
		lp.width = item_width;
		lp.height = line_height;
		view.setLayoutParams(lp);
	}

	/**
	 * Splits next_index between two stacked tiles, so updateNextIndex must run first. Model 1
	 * gives each tile half of next_index, model 2 gives the top 80/230 and the bottom 150/230 of
	 * next_index - 1, and other models change nothing.
	 */
	public void sizeRowItems(View topView, View bottomView, int model) {

		switch (model) {
		case 1:
			// set top item
			ViewGroup.LayoutParams topParams1 = topView.getLayoutParams();
			topParams1.width = getItemWidth();
			// Integer halves: with next_index 397, each tile is 198 high.
			topParams1.height = next_index / 2;
			topView.setLayoutParams(topParams1);

			// set bottom item
			ViewGroup.LayoutParams bottomParams1 = bottomView.getLayoutParams();
			bottomParams1.width = getItemWidth();
			bottomParams1.height = next_index / 2;
			bottomView.setLayoutParams(bottomParams1);
			break;
		case 2:
			// set top item
			ViewGroup.LayoutParams topParams2 = topView.getLayoutParams();
			topParams2.width = getItemWidth();
			// With next_index 551, the top tile gets 550 * 80 / 230 = 191 and the bottom tile gets
			// 550 * 150 / 230 = 358.
			topParams2.height = ((next_index - 1) * 80 / 230);
			topView.setLayoutParams(topParams2);

			// set bottom item
			ViewGroup.LayoutParams bottomParams2 = bottomView.getLayoutParams();
			bottomParams2.width = getItemWidth();
			bottomParams2.height = ((next_index - 1) * 150 / 230);
			bottomView.setLayoutParams(bottomParams2);

			break;
		default:
			break;
		}
	}

	/**
	 * Gives three stacked tiles the column width and an equal third of next_index - 2 each. With
	 * next_index 551 each tile is 183, and the two 1-pixel top margins set in getView bring the
	 * total to 551.
	 */
	public void sizeThreeItems(View firstView, View secondView, View thirdView) {

		ViewGroup.LayoutParams first1 = firstView.getLayoutParams();
		first1.width = getItemWidth();
		first1.height = (next_index - 2) / 3;
		firstView.setLayoutParams(first1);

		ViewGroup.LayoutParams second1 = secondView.getLayoutParams();
		second1.width = getItemWidth();
		second1.height = (next_index - 2) / 3;
		secondView.setLayoutParams(second1);

		ViewGroup.LayoutParams third1 = thirdView.getLayoutParams();
		third1.width = getItemWidth();
		third1.height = (next_index - 2) / 3;
		thirdView.setLayoutParams(third1);

	}

	/**
	 * Binds a row position of 1 or more to items.get(position - 1); position 0 is logged as an
	 * error and gives null.
	 */
	public View bindGridItem(View view, int position) {
		InfoHolder holder = null;
		if (position < 1) {
			ULog.error("freeadapter position error");
			return null;
		}

		RecommendData recommendDataBean = items.get(position - 1);

		if ((null == view) || !(R.layout.free_item == view.getId())) {

			holder = new InfoHolder();

			// A non-blank description picks free_item, which has a description view. Otherwise
			// free_item_alt is used and holder.descriptionView stays null, which the null check
			// further down relies on.
			if ((null != recommendDataBean.getDescription())
					&& !"".equals(recommendDataBean.getDescription().trim())) {
				view = inflater.inflate(R.layout.free_item, null);
				holder.descriptionView = (TextView) view.findViewById(R.id.free_item_description);
				holder.descriptionView.setTextSize(12);
			} else {
				view = inflater.inflate(R.layout.free_item_alt, null);
				ULog.debug("Description==null");
			}

			// Both layouts must contain these two ids, since the cover and the title are set on
			// every bind.
			holder.coverImage = (MyImageView) view.findViewById(R.id.free_item_recommend);
			holder.titleView = (TextView) view.findViewById(R.id.free_item_title);
			holder.titleView.setTextSize(15);

			view.setTag(holder);
		} else if (R.layout.free_item == view.getId()) {
			holder = (InfoHolder) view.getTag();
		}

		holder.coverImage.setImage(recommendDataBean.getCover(), isEnabled(), getPageId());
		holder.titleView.setText(recommendDataBean.getTitle());
		if ((null != recommendDataBean.getDescription()) && (null != holder.descriptionView)) {
			holder.descriptionView.setText(recommendDataBean.getDescription());
		}
		sizeTallItem(holder.coverImage);

		return view;

	}

	/**
	 * Recomputed on each call from the current screen width by subtracting twice dipToPx(6),
	 * dipToPx(16) and 18, then dividing by three. With a 1080-pixel screen and dipToPx returning
	 * 18 and 48, the width is (1080 - 36 - 48 - 18) / 3 = 326.
	 */
	public int getItemWidth() {
		int item_width;
		int column_space = 6;
		int column_4 = 16;
		column_4 = Util.dipToPx(context, (float) column_4);
		column_space = Util.dipToPx(context, (float) column_space);

		// width of one of three columns after paddings and spacing
		item_width = (Util.getScreenWidth(context) - (column_space * 2) - column_4 - 18) / 3;

		return item_width;
	}

	/**
	 * Sets the width to the column width. Position 1 or 2 gives a 110:140 height ratio, 3 to 5
	 * gives 9:7, and any other value leaves the height at 0.
	 */
	public void sizeItem(View v, int position) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int item_width = getItemWidth();
		int line_height = 0;

		switch (position) {
		case 1:
		case 2:
			line_height = item_width * 110 / 140;
			break;
		case 3:
		case 4:
		case 5:
			line_height = 9 * item_width / 7;
			break;
		default:
			break;
		}

		lp.width = item_width;
		lp.height = line_height;

		v.setLayoutParams(lp);

	}

	/**
	 * One slot more than items, for the header at position 0.
	 */
	@Override
	public int getCount() {

		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// At position 0 the header is always built afresh. A given view is not reused, since it
		// may be a recycled item row.
		if (0 == position) {
			view = null;

			if (null == view) {
				switch (this.layoutModel) {
				case 76: {
					view = inflater.inflate(R.layout.free_layout_76_top, null);

					MyImageView topLeftImage = (MyImageView) view.findViewById(R.id.free_top_left_item_recommend);
					MyImageView topRightImage = (MyImageView) view.findViewById(R.id.free_top_right_item_recommend);
					topLeftImage.setOnClickListener(this);
					topRightImage.setOnClickListener(this);

					// Layouts 76 and 78 need at least two extraItems; with fewer, get(1) throws
					// IndexOutOfBoundsException.
					topLeftImage.setImage(extraItems.get(0).getCover(), isEnabled(), getPageId());
					topRightImage.setImage(extraItems.get(1).getCover(), isEnabled(), getPageId());
					// The cast needs the tile's parent in the inflated header layout to be a
					// RelativeLayout.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRightImage.getLayoutParams();
					lp.topMargin = 1;
					topRightImage.setLayoutParams(lp);
					// Must run before sizeRowItems, which reads next_index.
					updateNextIndex(view, scaledSize(80, 143), this.scaledHeight(110, 140, 1), 1);
					this.sizeRowItems(topLeftImage, topRightImage, 1);
					// The header row is one column wide and next_index high; these params suit an
					// AbsListView parent.
					view.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), next_index));
					return view;
				}
				case 77:

					// Layout 77 handles only exactly three or two extra items. Any other count
					// falls through to the error log and an empty view.
					if (3 == extraItems.size()) {
						view = inflater.inflate(R.layout.free_layout_77_top_triple, null);

						MyImageView tripleFirstView = (MyImageView) view.findViewById(R.id.free_layout_77_triple_first);
						MyImageView tripleSecondView = (MyImageView) view.findViewById(R.id.free_layout_77_triple_second);
						MyImageView tripleThirdView = (MyImageView) view.findViewById(R.id.free_layout_77_triple_third);
						tripleFirstView.setOnClickListener(this);
						tripleSecondView.setOnClickListener(this);
						tripleThirdView.setOnClickListener(this);

						tripleFirstView.setImage(extraItems.get(0).getCover(), isEnabled(), getPageId());
						tripleSecondView.setImage(extraItems.get(1).getCover(), isEnabled(), getPageId());
						tripleThirdView.setImage(extraItems.get(2).getCover(), isEnabled(), getPageId());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tripleSecondView.getLayoutParams();
						lp.topMargin = 1;
						tripleSecondView.setLayoutParams(lp);

						RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tripleThirdView.getLayoutParams();
						lp2.topMargin = 1;
						tripleThirdView.setLayoutParams(lp2);

						// With a 326-pixel column, master is 3 * 173 = 519 and slave is 551, so
						// next_index is 551.
						updateNextIndex(view, scaledSize(76, 143) * 3, this.scaledHeight(180, 140, 2), 4);
						this.sizeThreeItems(tripleFirstView, tripleSecondView, tripleThirdView);
						view.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), next_index));

						return view;
					}else if( 2==extraItems.size()){
						view = inflater.inflate(R.layout.free_layout_77_top_double, null);
						MyImageView doubleTopView = (MyImageView) view.findViewById(R.id.free_layout_77_double_top);
						MyImageView doubleBottomView = (MyImageView) view.findViewById(R.id.free_layout_77_double_bottom);
						doubleTopView.setOnClickListener(this);
						doubleBottomView.setOnClickListener(this);

						doubleTopView.setImage(extraItems.get(0).getCover(), isEnabled(), getPageId());
						doubleBottomView.setImage(extraItems.get(1).getCover(), isEnabled(), getPageId());
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) doubleBottomView.getLayoutParams();
						lp.bottomMargin = 1;
						doubleBottomView.setLayoutParams(lp);
						// Double variant: master 2 * 262 = 524 is below slave 551, giving 551, and
						// sizeRowItems model 1 then makes each tile 275 high.
						updateNextIndex(view, scaledSize(115, 143) * 2, this.scaledHeight(180, 140, 2), 5);
						this.sizeRowItems(doubleTopView, doubleBottomView, 1);
						view.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), next_index));
						return view;
					}
					break;
				case 78:

					view = inflater.inflate(R.layout.free_layout_78_top, null);
					MyImageView topLeftView = (MyImageView) view.findViewById(R.id.free_78_top_left);
					MyImageView topRightView = (MyImageView) view.findViewById(R.id.free_78_top_right);
					topLeftView.setOnClickListener(this);
					topRightView.setOnClickListener(this);

					topLeftView.setImage(extraItems.get(0).getCover(), isEnabled(), getPageId());
					topRightView.setImage(extraItems.get(1).getCover(), isEnabled(), getPageId());
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
					lp.topMargin = 1;
					topRightView.setLayoutParams(lp);
					// Here master adds the 80:143 and 150:143 tile ratios, which matches the
					// 80:230 and 150:230 split in sizeRowItems model 2.
					updateNextIndex(view, scaledSize(80, 143) + this.scaledSize(150, 143), this.scaledHeight(180, 140, 2), 2);
					this.sizeRowItems(topLeftView, topRightView, 2);
					view.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), next_index));
					return view;
				default:
					break;
				}
				// Reached when layoutModel is unknown or layout 77 has the wrong item count; the
				// header is then an empty view.
				ULog.error("adapter model error");
				view = new View(context);
			}
		} else {
			// Under an unknown layoutModel, rows are returned as passed in, which may be null.
			switch (this.layoutModel) {
			case 76:
				view = bindSingleItem(view, position);
				break;

			case 77:
			case 78:
				view = bindGridItem(view, position);
				break;
			default:
				break;
			}
		}

		return view;
	}

	class InfoHolder {
		MyImageView coverImage;
		TextView titleView;
		TextView descriptionView;
	}

	/**
	 * Opens the extraItems entry for the clicked header tile through AreacodeFragmentUtil. Left,
	 * top and first tiles map to index 0, right, bottom and second tiles to index 1, and the third
	 * triple tile to index 2. Ids not listed do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.free_top_left_item_recommend:
		case R.id.free_78_top_left:
		case R.id.free_layout_77_triple_first:
		case R.id.free_layout_77_double_top:
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, Util.buildRecommendArgs(extraItems.get(0)));
			break;
		case R.id.free_top_right_item_recommend:
		case R.id.free_78_top_right:
		case R.id.free_layout_77_double_bottom:
		case R.id.free_layout_77_triple_second:
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, Util.buildRecommendArgs(extraItems.get(1)));
			break;
		case R.id.free_layout_77_triple_third:
			AreacodeFragmentUtil.dealWithClickTypeNoHandler(context, Util.buildRecommendArgs(extraItems.get(2)));
			break;
		default:
			break;
		}
		
	}
}
