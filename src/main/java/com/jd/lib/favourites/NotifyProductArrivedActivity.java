/*
 * Activity where the user sets a price-drop alert for one SKU: it reads the SKU and current price
 * from the intent, builds the form, and sends async requests whose listeners post results back
 * through the shared handler. At creation getPriceNotifyInfo and getPreviousNotifyInfo run to
 * prefill the phone and target price, and later ConfirmClickListener validates the input and calls
 * httpPriceNotify. The helper listener classes read and write the package-private fields directly,
 * so those fields are state shared across the files. finish reports a result code only when the
 * screen was opened with isFromPD.
 */
package com.jd.lib.favourites;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.HostConfig;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.secure.DesUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.jfsprovider.ImageUrlProvider;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class NotifyProductArrivedActivity extends BaseActivity {

	private static final String TAG = "NotifyProductArrivedActivity";
	private TextView title;
	private TextView tipText;
	EditText price;
	private TextPaint typePrice;
	private TextView jShopProductNowPrice;
	private Button confirm;
	ImageButton phoneCloseBtn;
	CheckBox smsCheck;
	View phoneLayout;
	EditText phone;
	Handler handler = new Handler();
	/**
	 * Numeric form of jdPrice. It stays -1 when the extra is missing or cannot be parsed, which
	 * makes updateDiscount hide the label.
	 */
	private double parseJdPrice = -1.0D;
	View line1;

	/**
	 * Raw price string from the JDPrice extra. It is parsed again on confirm, so a bad value
	 * blocks submission there.
	 */
	String jdPrice;
	String skuId;
	/**
	 * Target price passed in as notifyPrice. When it is non-empty it takes priority over the
	 * server's hopePrice in PriceInfoApplyRunnable.
	 */
	String backNotifyPrice;
	RelativeLayout mPriceClearButton;
	/**
	 * hopePrice from the getPriceNotify reply. It fills the price field only when no notifyPrice
	 * was passed in.
	 */
	String mHopePriceFromServer;
	/**
	 * The same SKU as skuId, kept as a long for the result event, while skuId is the string sent
	 * in requests. A missing extra gives 0 and "0".
	 */
	long skuIdValue;

	int position;
	/**
	 * Decrypted lastPhone from the server. A number equal to it is accepted by isVaildPhoneNum
	 * without the format check.
	 */
	String userMobile = null;
	/**
	 * Taken from the isFromPD extra. It controls whether finish sets a result and whether a
	 * successful notify posts a FavouritesEvent.
	 */
	boolean isFromPD = false;
	/**
	 * Set by NotifySuccessRunnable on a successful reply and read by finish.
	 */
	boolean isSuccessNotify = false;
	TextView mPriceDiscount;
	/**
	 * Formatter for the discount, built on first use and reused after that.
	 */
	private NumberFormat mNf = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setPageId("MyFollow_DownNoticeMain");

		// The window pans instead of resizing and shows the keyboard on entry, because the price
		// field takes focus in initView.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			jdPrice = extras.getString("JDPrice");
			try {
				parseJdPrice = Double.parseDouble(jdPrice);
			} catch (NumberFormatException e) {
				if (Log.D)
					e.printStackTrace();
			}
			skuIdValue = extras.getLong("skuId");
			skuId = String.valueOf(extras.getLong("skuId"));
			backNotifyPrice = extras.getString("notifyPrice");
			position = extras.getInt("position");
			isFromPD = extras.getBoolean("isFromPD");
		}
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.jshop_notify_product_arrived_activity);

		initView();
		// Both requests run asynchronously, so their replies arrive on the handler after initView
		// has wired the views.
		getPriceNotifyInfo();
		getPreviousNotifyInfo();
	}

	private void initView() {
		ImageView backBtn = (ImageView) findViewById(R.id.jshop_title_left_img);
		setTitleBack(backBtn);

		ImageView bell = (ImageView) findViewById(R.id.favo_first_lpguide);
		String bellUrl = ImageUrlProvider.getInstance().getImageUrl(this, "aurabundle_favourites.json", "favo_tip_bell");
		JDImageUtils.displayImage(bellUrl, bell);

		title = (TextView) findViewById(R.id.jshop_title_title_text);
		title.setText(R.string.jshop_product_arrived_title);

		tipText = (TextView) findViewById(R.id.notify_tip_text);

		TextView priceTitle = (TextView) findViewById(R.id.jshop_product_arrived_price_symbol);

		line1 = findViewById(R.id.favo_top_diving1);
		price = (EditText) findViewById(R.id.jshop_product_arrived_price);
		jShopProductNowPrice = ((TextView) findViewById(R.id.jshop_product_now_price));
		TextView textSymbol = (TextView) findViewById(R.id.now_price);
		TextView pricePrefix = (TextView) findViewById(R.id.tv_expected_price);
		FontsUtil.changeTextFont(textSymbol, 4099);
		FontsUtil.changeTextFont(pricePrefix, 4099);
		pricePrefix.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		String formattedPrice = getString(R.string.pg_home_jdpirce, jdPrice);
		jShopProductNowPrice.setText(formattedPrice);
		FontsUtil.changeTextFont(jShopProductNowPrice, 4099);
		priceTitle.setText(getString(R.string.pg_price_expected));
		FontsUtil.changeTextFont(priceTitle, 4099);
		mPriceDiscount = (TextView) findViewById(R.id.notify_price_discount);
		mPriceClearButton = (RelativeLayout) findViewById(R.id.notify_price_clear_btn);
		// The clear button and the text watcher work as a pair: the watcher shows the button once
		// there is text, and the button empties the field.
		mPriceClearButton.setOnClickListener(new ClearPriceClickListener(this));
		price.addTextChangedListener(new PriceTextWatcher(this));
		price.requestFocus();

		smsCheck = (CheckBox) findViewById(R.id.notify_type_sms_check);
		// checkedChangeListener is a field initialiser, so it is already set when the activity is
		// constructed, before onCreate runs.
		smsCheck.setOnCheckedChangeListener(checkedChangeListener);

		phoneLayout = findViewById(R.id.favo_notify_phone_layout);
		phone = (EditText) findViewById(R.id.jshop_product_arrived_phone);
		phone.addTextChangedListener(new PhoneTextWatcher(this));
		phone.setOnFocusChangeListener(new PhoneFocusListener(this));

		phoneCloseBtn = (ImageButton) findViewById(R.id.phone_close_btn);
		phoneCloseBtn.setOnClickListener(new PhoneClearListener(this));

		confirm = (Button) findViewById(R.id.jshop_product_arrived_confirm);
		confirm.setOnClickListener(new ConfirmClickListener(this));
		// A price passed in by the caller prefills the field. setText also fires PriceTextWatcher,
		// and then the cursor moves to the end and the discount is recomputed.
		if (!TextUtils.isEmpty(backNotifyPrice)) {
			price.setText(backNotifyPrice);
			FontsUtil.changeTextFont(price, 4099);
			price.setSelection(backNotifyPrice.length());
			updateDiscount(backNotifyPrice);
		}
	}

	// Shows the discount ("x折") of the entered price relative to the JD price, or hides the label
	final void updateDiscount(String newPrice)
	{
		boolean isVaild = false;
		// Nothing is shown for empty input or when jdPrice never parsed, because parseJdPrice then
		// stays at -1.
		if ((!TextUtils.isEmpty(newPrice)) && (parseJdPrice > 0.0D)) {
			double parseNewPrice = -1.0D;
			try {
				// Unparseable input leaves the value at -1, which falls through to hiding the
				// label.
				parseNewPrice = Double.parseDouble(newPrice);
			} catch (Exception e) {
				if (Log.D)
					e.printStackTrace();
			}
			if (parseNewPrice > 0.0D) {
				if (parseNewPrice < parseJdPrice) {
					// Example: 80 against 100 gives 0.8, which lies inside [0.01, 1) and is shown
					// as 8.0. A rate below 0.01, such as 0.5 against 100, hides the label.
					double discountRate = parseNewPrice / parseJdPrice;
					if ((discountRate >= 0.01D) && (discountRate < 1.0D)) {
						isVaild = true;
						if (mNf == null)
							try {
								mNf = NumberFormat.getInstance();
								mNf.setGroupingUsed(false);
								// Rounding down with exactly one decimal means a rate of 0.8567
								// becomes 8.567 and is displayed as 8.5, not 8.6.
								mNf.setRoundingMode(RoundingMode.DOWN);
								mNf.setMaximumFractionDigits(1);
								mNf.setMinimumFractionDigits(1);
							} catch (Exception e) {
								if (Log.D)
									e.printStackTrace();
							}
						if (mNf != null) {
							String show = mNf.format(discountRate * 10.0D);
							mPriceDiscount.setVisibility(View.VISIBLE);
							mPriceDiscount.setText(show + "折");
						} else {
							isVaild = false;
						}
					}
				} else {
					// Any price at or above jdPrice shows the must-be-lower notice instead of a
					// rate.
					isVaild = true;
					mPriceDiscount.setVisibility(View.VISIBLE);
					mPriceDiscount.setText("需低于京东价");
				}
			}
		}
		if (!isVaild)
			mPriceDiscount.setVisibility(View.GONE);
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);

	// Hides the soft keyboard when a touch lands outside the focused EditText
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		// While the activity is finishing or has no window, events go straight to the default
		// dispatch.
		if ((isFinishing()) || (getWindow() == null))
			handled = super.dispatchTouchEvent(event);
		else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focusView = getCurrentFocus();
			// The focus check runs before dispatch, so the keyboard hides on the same down event.
			if (isShouldHideInput(focusView, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Clearing focus also lets PhoneFocusListener hide the phone clear button.
				focusView.clearFocus();
				if (imm != null)
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
			handled = super.dispatchTouchEvent(event);
		} else {
			// Other actions go to the window first, and onTouchEvent runs only when the window
			// does not consume them.
			handled = getWindow().superDispatchTouchEvent(event) ? handled : onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Returns true only when the view is an EditText and the touch falls outside its rectangle in
	 * window coordinates. For a field at left 20 with width 100, a touch at x 50 keeps the
	 * keyboard and x 130 hides it.
	 */
	public boolean isShouldHideInput(View view, MotionEvent event) {
		boolean result = false;
		if ((view != null) && ((view instanceof EditText))) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			result = !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
		}
		return result;
	}

	/**
	 * Requests fillBackPriceNotify for this SKU on the default host, and BackPriceListener handles
	 * the reply.
	 */
	private void getPreviousNotifyInfo()
	{
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId("fillBackPriceNotify");
		setting.putJsonParam("skuId", skuId);
		setting.setListener(new BackPriceListener(this));
		getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Asks the personal host for the user's mobile through getUserMobile, and MobileListener
	 * handles the reply.
	 */
	final void getPhoneNumberAndEmail() {
		HttpSetting setting = new HttpSetting();
		setting.setHost(HostConfig.getInstance().getHost("personal_host"));
		setting.setFunctionId("getUserMobile");
		setting.setUseFastJsonParser(true);
		setting.setListener(new MobileListener(this));
		getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Builds the priceNotify request from the current field values, so it relies on
	 * ConfirmClickListener having validated them first.
	 */
	final void httpPriceNotify() {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId("priceNotify");
		setting.setUseFastJsonParser(true);
		setting.setHost(HostConfig.getInstance().getHost("personal_host"));
		setting.setNotifyUser(true);
		setting.putJsonParam("skuId", skuId);
		setting.putJsonParam("source", "6");
		setting.putJsonParam("origin", "2");
		if (smsCheck.isChecked()) {
			// The phone is DES-encrypted and sent only when SMS is checked. Otherwise the request
			// carries no phoneNo key.
			setting.putJsonParam("phoneNo", DesUtil.encrypt(phone.getText().toString(), "DES_KEY_PLACEHOLDER"));
		}
		// The entered price is sent under the hopeDiscount key exactly as typed.
		setting.putJsonParam("hopeDiscount", price.getText().toString());
		setting.setListener(new PriceNotifyListener(this));
		getHttpGroupaAsynPool().add(setting);
	}

	public void finish()
	{
		// Only callers that set isFromPD get a result code: OK after a successful notify and
		// canceled otherwise.
		if (isFromPD)
			setResult(isSuccessNotify ? RESULT_OK : RESULT_CANCELED);
		super.finish();
	}

	private void getPriceNotifyInfo()
	{
		// skuId is null when the intent had no extras, so in that case no request is made.
		if (TextUtils.isEmpty(skuId))
			return;
		HttpSetting setting = new HttpSetting();
		setting.setHost(HostConfig.getInstance().getHost("personal_host"));
		setting.setFunctionId("getPriceNotify");
		setting.setUseFastJsonParser(true);
		setting.putJsonParam("skuId", skuId);
		setting.putJsonParam("origin", "2");
		setting.putJsonParam("source", "6");
		setting.setListener(new PriceInfoListener(this));
		getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Accepts the server-supplied userMobile as is. Any other number must be 11 digits starting
	 * with 1: 12345678901 passes, while 1234567890 and 22345678901 fail. Empty or null input is
	 * invalid.
	 */
	final boolean isVaildPhoneNum(String mobile) {
		boolean isVaildMobile = false;
		if (!TextUtils.isEmpty(mobile))
			if (mobile.equals(this.userMobile))
				isVaildMobile = true;
			else
				isVaildMobile = (mobile.length() == 11) && (mobile.charAt(0) == '1') && (TextUtils.isDigitsOnly(mobile));
		return isVaildMobile;
	}
}
