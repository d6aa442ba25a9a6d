/*
 * Shows one product fetched by the id in the "pID" extra, with request code 256 linking
 * queryProductById to loadFinish. The reply fills the fields pob and pb, which the buy and
 * quantity handlers then read. The screen shows an auto-scrolling image carousel and size and
 * colour chips that record the choice. It also has a quantity stepper held within the user's
 * points balance. Buying passes the count, the product, the colour and the size to
 * OrderConfirmActivity.
 */
package cn.com.lorravel.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ProductInfoBean;
import cn.com.lorravel.common.bean.ProductInfoOutBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.viewflow.CircleFlowIndicator;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;

import java.util.List;

public class ProductInfoActivity extends BaseSwipeBackActivity {
	private TextView tvBuyCount;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;

	/**
	 * Starts at 1, and the minus button never takes it below 1.
	 */
	private int buyCount = 1;
	private CommonPresenterImpl cpi;
	private ProductInfoBean pb;
	private String pID;
	/**
	 * Null until a size chip is tapped; buying is blocked while it is null and sizes exist.
	 */
	private String size;
	private String color;
	private ProductInfoOutBean pob;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_info);
		init();
		cpi = new CommonPresenterImpl(this, this);
		cpi.queryProductById(256, pID);
	}
	@Override
	public void loadFinish(int requestCode, Object obj) {
		super.loadFinish(requestCode, obj);
		if (requestCode == 256) {
			pob = (ProductInfoOutBean) obj;
			pb = pob.getProduct();
			setData2View();
		}
	}
	private void init() {
		setTitle("商品详情");
		pID=getIntent().getStringExtra("pID");
		viewFlow = (ViewFlow) findViewById(R.id.vf);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		indic.setViewFlow(viewFlow);
		tvBuyCount=(TextView)findViewById(R.id.tv_goodBuyCount);
		tvBuyCount.setText(buyCount + "");
	}

	public void click(View v) {
		if (v.getId() == R.id.tv_goodBuy) {
			if (pb == null) {
				showToastShort("未获取到商品信息");
				return;
			}
			// The total cost in points must not exceed the balance. For example, at 200 points
			// each with a balance of 500, a count of 2 (400) passes and 3 (600) is refused.
			if (buyCount * pb.getExPoints() > pob.getMypoint()) {
				showToastShort("积分不足");
				return;
			}
			// A size or colour is required only when the product offers that option.
			if (pb.getProductSizeArr() != null && pb.getProductSizeArr().length > 0 && size == null) {
				showToastShort("请选择尺码");
				return;

			}
			if (pb.getProductColorArr() != null && pb.getProductColorArr().length > 0 && color == null) {
				showToastShort("请选择颜色");
				return;
			}
			Intent goTo = new Intent(this, OrderConfirmActivity.class);
			goTo.putExtra("buyCount", buyCount);
			goTo.putExtra("PB", pb);
			goTo.putExtra("color", color);
			goTo.putExtra("size", size);
			startActivity(goTo);
		} else if (v.getId() == R.id.iv_goodMin) {
			buyCount--;
			if (buyCount <= 0)
				buyCount = 1;
			tvBuyCount.setText(buyCount + "");
		} else if (v.getId() == R.id.iv_goodPlus) {
			// The count goes up first and is rolled back if it exceeds the balance, so the shown
			// number never exceeds what the points cover.
			buyCount++;
			if (buyCount * pb.getExPoints() <= pob.getMypoint())
				tvBuyCount.setText(buyCount + "");
			else {
				buyCount--;
				showToastShort("积分不足");
			}
		}
	}
    
	private void setData2View() {
		findViewById(R.id.sv).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_goodName)).setText(pb.getProductName());
		((TextView)findViewById(R.id.tv_goodPrice)).setText(pb.getExPoints()+"");
		((TextView)findViewById(R.id.tv_goodBuyed)).setText(pb.getBuyedCount()+"人已兑换");
		((TextView)findViewById(R.id.tv_goodDes)).setText(pb.getProductNote());
		initViewFlow();
		setColorAndSize();
	}
	
	private void setColorAndSize() {
		if(pb==null)
			return;
		// A missing or empty option array hides its label, chip area and divider line; otherwise
		// chips are built.
		if (pb.getProductSizeArr()==null||pb.getProductSizeArr().length==0)
			{
			findViewById(R.id.tv_size).setVisibility(View.GONE);
			findViewById(R.id.fl_size).setVisibility(View.GONE);
			findViewById(R.id.v_line_size).setVisibility(View.GONE);
			}
			else
				addColorAndSizeView(0,pb.getProductSizeArr());
		if (pb.getProductColorArr()==null||pb.getProductColorArr().length==0)
			{
			findViewById(R.id.tv_color).setVisibility(View.GONE);
			findViewById(R.id.fl_color).setVisibility(View.GONE);
			findViewById(R.id.v_line_color).setVisibility(View.GONE);
			}else
				addColorAndSizeView(1,pb.getProductColorArr());
	}
	/**
	 * A flag of 0 fills the size area and stores the pick in size. Any other flag fills the colour
	 * area and stores it in color.
	 */
	private void addColorAndSizeView(final int flag, final String[] data) {
		FlowLayout fl = flag == 0 ? (FlowLayout) findViewById(R.id.fl_size) : (FlowLayout) findViewById(R.id.fl_color);
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < data.length; i++) {
			View view = inflater.inflate(R.layout.size_color_item, null);
			final TextView tv = (TextView) view.findViewById(R.id.tv_size_color);
			tv.setText(data[i]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the selected state of every chip in this area first, so only the
					// tapped one stays highlighted. This assumes each inflated item is a
					// LinearLayout with the chip as its first child.
					for (int j = 0; j < data.length; j++) {
						((LinearLayout)fl.getChildAt(j)).getChildAt(0).setSelected(false);
					}
					if (flag == 0) 
						size = tv.getText().toString();
					else 
						color = tv.getText().toString();
					tv.setSelected(true);
				}
			});
			fl.addView(view);
		}
	}

	private void initViewFlow() {
		if(pb==null||pb.getProductImage()==null)
			return;
		viewFlow.setAdapter(new PBImgAdapter(this, pb.getProductImage()),3000);
		// The indicator gets the real image count, while the adapter reports the huge looping
		// count.
		viewFlow.setCount(pb.getProductImage().size());
		viewFlow.setFlowIndicator(indic);
	}

	/**
	 * Gives the carousel an effectively endless sequence by mapping any position onto the image
	 * list.
	 */
	class PBImgAdapter extends BaseAdapter {
		int size;
		ViewHolder holder;
		Context context;
		List<ImageBean> imgList;
		FrameLayout.LayoutParams params;

		public PBImgAdapter(Context context, List<ImageBean> imgList) {
			this.context = context;
			this.imgList = imgList;
			this.size = imgList.size();
			int width = CommonUtils.getScreenWidth((Activity) context);
			// The banner height is 9/16 of the screen width; for example, 1080 wide gives 607.
			params = new FrameLayout.LayoutParams(width,width * 9 / 16);
		}

		@Override
		public int getCount() {
			// 设置成最大，实现循环轮播
			return size > 0 ? Integer.MAX_VALUE : 0;
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = new ImageView(context);
				holder.iv = (ImageView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv.setLayoutParams(params);
			// The position is wrapped by the image count; for example, with 3 images, position 7
			// shows image 1.
			ImageUtil.display(imgList.get(position % size).getUrl(), holder.iv);
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
		}
	}

}
