/*
 * Shows a draggable floating ball in its own window above the app and turns touches on it into one
 * of three display modes and into numbered menu actions. setActionListener must run before show,
 * hide, setMode or moveTo can work, because it inflates the view, gets the WindowManager and
 * builds the layout params. show and hide call the WindowManager without checks. setMode, moveTo,
 * the touch listener and the hide timer all share layoutParams and the isMoved flag. Every move
 * writes x and y to shared preferences, so the next show starts at the same edge and height.
 */
package com.brabevio.sdk.oversea.core.floatwindow.ball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.DensityUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

public class FloatBallView implements View.OnClickListener {
	public static String TAG = "FloatBallView";

	public interface ActionListener {
		public void onAction(int action);
	}

	private Context context;
	private WindowManager windowManager;
	private View floatView;
	private ImageView logoShowLeft, logoHideLeft, logoHideRight;
	private LinearLayout leftContainer, accountLayout, fansLayout, storedLayout, packageLayout, serviceLayout,
			emptyLeftLayout, emptyRightLayout;
	private WindowManager.LayoutParams layoutParams;
	private ActionListener listener;
	/**
	 * Bound to the looper of the thread that builds this object, so the mode change posted by the
	 * hide timer runs on that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * True only in mode 2. The touch listener moves the window on ACTION_MOVE only while it is
	 * set, and on ACTION_UP it uses it to tell a tap on the plain logo from a tap on the expanded
	 * menu's logo.
	 */
	private boolean isMoved = false;
	public boolean showing;

	public FloatBallView(Context context) {
		this.context = context;
	}

	/**
	 * Returns the Euclidean length of the vector (x, y); for x = 6, y = 8 it gives 10.
	 */
	private double distance(Double x, Double y) {
		double ax = Math.abs(x);
		double ay = Math.abs(y);
		return Math.sqrt(ax * ax + ay * ay);

	}

	private void initLayoutParams() {
		// The window sizes to its content and is not focusable, so key input stays with the app
		// window. It is not touch-modal, so touches outside the ball reach the windows behind it,
		// and it is laid out in screen coordinates.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.RGBA_8888);

		// With START|TOP, x and y are offsets of the ball's top-left corner from the screen's
		// top-left corner.
		layoutParams.gravity = Gravity.START | Gravity.TOP;

		int lastFloatBallX = TSdkCore.getInstance().getSharedPrefs().getInt("tr_float_ball_x", 0);
		// Snaps the saved x to an edge: on a 1080 px wide screen a saved 700 gives 1080 (right
		// edge) and a saved 300 gives 0.
		layoutParams.x = lastFloatBallX > ScreenUtils.getScreenWidth(context) / 2 ? ScreenUtils.getScreenWidth(context) : 0;

		int lastFloatBallY = TSdkCore.getInstance().getSharedPrefs().getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(context) / 2);
		// A saved y beyond the screen height, such as 2000 on a 1920 px screen, falls back to the
		// middle, 960; a missing y also defaults to the middle.
		layoutParams.y = lastFloatBallY > ScreenUtils.getScreenHeight(context) ? ScreenUtils.getScreenHeight(context) / 2 : TSdkCore.getInstance().getSharedPrefs().getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(context) / 2);

	}

	/**
	 * Inflates the layout and finds the three logos, the menu container with its five entries, and
	 * two spacers, then wires touches and clicks. Each menu entry is shown only if its SdkConfig
	 * switch equals 1; any other value hides it.
	 */
	private void initViews() {
		if (windowManager == null) windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		//创建view
		floatView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_float_window", context), null);

		logoShowLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_show_left", context));
		logoHideLeft = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_left", context));
		logoHideRight = floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_right", context));

		leftContainer = floatView.findViewById(ResourcesUtils.getID("tr_fl_contain_left", context));
		accountLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_account_left", context));
		fansLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_fans_left", context));
		storedLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_stored_left", context));
		packageLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_package_left", context));
		serviceLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_service_left", context));

		emptyLeftLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_left", context));
		emptyRightLayout = floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_right", context));

		// All three logos share one touch listener, which tells them apart by view id.
		logoShowLeft.setOnTouchListener(touchListener);
		logoHideLeft.setOnTouchListener(touchListener);
		logoHideRight.setOnTouchListener(touchListener);

		accountLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		storedLayout.setOnClickListener(this);
		packageLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);

		if (SdkConfig.accountSwitch == 1) accountLayout.setVisibility(View.VISIBLE);
		else accountLayout.setVisibility(View.GONE);

		if (SdkConfig.fansSwitch == 1) fansLayout.setVisibility(View.VISIBLE);
		else fansLayout.setVisibility(View.GONE);

		if (SdkConfig.storedSwitch == 1) storedLayout.setVisibility(View.VISIBLE);
		else storedLayout.setVisibility(View.GONE);

		if (SdkConfig.packageSwitch == 1) packageLayout.setVisibility(View.VISIBLE);
		else packageLayout.setVisibility(View.GONE);

		if (SdkConfig.serviceSwitch == 1) serviceLayout.setVisibility(View.VISIBLE);
		else serviceLayout.setVisibility(View.GONE);

	}

	/**
	 * Adds the window, starts the 2.5 s timer that half-hides the ball, then puts it back at its
	 * saved place in mode 2. Here a saved x of exactly half the width goes to the right edge.
	 */
	public void show() {
		windowManager.addView(floatView, layoutParams);
		showing = true;

		if (hideTimer != null) hideTimer.start();

		int lastFloatBallX = TSdkCore.getInstance().getSharedPrefs().getInt("tr_float_ball_x", 0);
		int newX = lastFloatBallX >= ScreenUtils.getScreenWidth(context) / 2 ? ScreenUtils.getScreenWidth(context) : 0;

		int newY = TSdkCore.getInstance().getSharedPrefs().getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(context) / 2);
		setMode(2);
		// moveTo also writes the snapped position back to shared preferences.
		moveTo(newX, newY);
	}

	/**
	 * Fires once 2.5 s after start; the 1 s ticks only log. On finish it posts mode 3 through the
	 * handler. show and touch release restart it; touch down and hide cancel it.
	 */
	private CountDownTimer hideTimer = new CountDownTimer(2500, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			LogUtils.d(TAG, "countDown Time Tick");
		}

		@Override
		public void onFinish() {
			LogUtils.d(TAG, "countDown Time Finish");
			handler.post(new Runnable() {

				@Override
				public void run() {
					setMode(3);
				}
			});
		}
	};

	/**
	 * 1: logo with menu, 2: logo only (draggable), 3: half-hidden logo at the screen edge
	 */
	public void setMode(int mode) {
		// Does nothing until setActionListener has built the view and the params.
		if (floatView == null || windowManager == null || layoutParams == null) {
			return;
		}

		switch (mode) {
		case 1:
			// The menu opens away from the nearer edge. Past the middle of the screen, the right
			// spacer shows and the 50 dp logo aligns with the container's right side; otherwise
			// the left spacer shows with left alignment.
			if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
				emptyLeftLayout.setVisibility(View.GONE);
				emptyRightLayout.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(50.0F), DensityUtils.dp2px(50.0F));
				params.addRule(RelativeLayout.ALIGN_RIGHT, leftContainer.getId());
				logoShowLeft.setLayoutParams(params);
			} else {
				emptyLeftLayout.setVisibility(View.VISIBLE);
				emptyRightLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(50.0F), DensityUtils.dp2px(50.0F));
				params.addRule(RelativeLayout.ALIGN_LEFT, leftContainer.getId());
				logoShowLeft.setLayoutParams(params);
			}
			logoHideLeft.setVisibility(View.GONE);
			logoHideRight.setVisibility(View.GONE);
			logoShowLeft.setVisibility(View.VISIBLE);
			leftContainer.setVisibility(View.VISIBLE);
			isMoved = false;
			break;
		case 2:
			logoHideLeft.setVisibility(View.GONE);
			logoHideRight.setVisibility(View.GONE);
			leftContainer.setVisibility(View.GONE);
			logoShowLeft.setVisibility(View.VISIBLE);
			// Only this mode lets ACTION_MOVE drag the window.
			isMoved = true;
			break;
		case 3:
			// Shows only the half-hidden logo on the side the ball is snapped to, hiding the menu
			// and the full logo.
			if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
				logoHideRight.setVisibility(View.VISIBLE);
				logoHideLeft.setVisibility(View.GONE);
				leftContainer.setVisibility(View.GONE);
				logoShowLeft.setVisibility(View.GONE);
			} else {
				logoHideLeft.setVisibility(View.VISIBLE);
				logoHideRight.setVisibility(View.GONE);
				leftContainer.setVisibility(View.GONE);
				logoShowLeft.setVisibility(View.GONE);
			}
			isMoved = false;
			break;
		default:
			break;
		}
		// Runs for every mode; an unknown mode only re-applies the current layout.
		windowManager.updateViewLayout(floatView, layoutParams);
	}

	/**
	 * Sets the window origin and saves both values to shared preferences on every call, so each
	 * ACTION_MOVE step of a drag is saved. The values are not clamped here.
	 */
	public void moveTo(int x, int y) {
		if (windowManager == null || layoutParams == null || floatView == null) {
			return;
		}
		layoutParams.x = x;
		layoutParams.y = y;
		TSdkCore.getInstance().getSharedPrefs().put("tr_float_ball_x", x);
		TSdkCore.getInstance().getSharedPrefs().put("tr_float_ball_y", y);
		windowManager.updateViewLayout(floatView, layoutParams);
	}

	/**
	 * Also builds the views and the layout params, so it must be called before show; calling it
	 * again inflates a fresh view and replaces the one held.
	 */
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
		initViews();
		initLayoutParams();
	}
	
	/**
	 * Also writes the global SdkConfig.storedSwitch, so a later initViews keeps the same choice.
	 * storedLayout exists only after initViews has run.
	 */
	public void setStoredVisible(boolean visible){
		if(visible){
			SdkConfig.storedSwitch = 1;
			storedLayout.setVisibility(View.VISIBLE);
		}else{
			SdkConfig.storedSwitch = 0;
			storedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the window at once and cancels the pending half-hide, so the timer does not call
	 * setMode(3) after removal.
	 */
	public void hide() {
		windowManager.removeViewImmediate(floatView);
		showing = false;

		if (hideTimer != null) hideTimer.cancel();
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Touch state for a single listener shared by all three logos.
		private float curX;
		private float curY;
		private float prevX;
		private float prevY;
		private float deltaX;
		private float deltaY;
		private boolean dragged = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LogUtils.d(TAG, "MotionEvent.ACTION_DOWN -->");
				// Touching stops the half-hide countdown. Touching a half-hidden logo opens the
				// menu at once (mode 1).
				if (hideTimer != null) hideTimer.cancel();
				if (v.getId() == logoHideLeft.getId()) {
					setMode(1);
				} else if (v.getId() == logoHideRight.getId()) {
					setMode(1);
				}
				// Raw screen coordinates are used because the window moves under the finger, which
				// would shift view-relative coordinates.
				prevX = event.getRawX();
				prevY = event.getRawY();
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				curX = event.getRawX();
				curY = event.getRawY();
				// The deltas are per event, not measured from the down point, because prev is
				// updated after every move.
				deltaX = curX - prevX;
				deltaY = curY - prevY;
				double distance = distance(Double.valueOf(deltaX), Double.valueOf(deltaY));
				// A step longer than 10 px counts as a drag: (6, 8) is exactly 10 and does not
				// count, while (9, 9), about 12.7, does.
				if (distance > 10) {
					setMode(2);
					dragged = true;
				}
				// The window moves only in mode 2, so in mode 1 jitter under 10 px leaves the ball
				// in place.
				if (isMoved) {
					moveTo(layoutParams.x + (int) deltaX, layoutParams.y + (int) deltaY);
				}
				prevX = curX;
				prevY = curY;
				break;
			case MotionEvent.ACTION_UP:
				// Releasing the full logo always snaps it to the nearer side edge (x of 0 or the
				// screen width) and keeps y.
				if (v.getId() == logoShowLeft.getId()) {
					if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
						moveTo(ScreenUtils.getScreenWidth(context), layoutParams.y);
					} else {
						moveTo(0, layoutParams.y);
					}
					LogUtils.d(TAG, "MotionEvent.ACTION_UP -->logoImage isMove ==" + isMoved);
					// In mode 2, a drag stays collapsed and restarts the timer, while a plain tap
					// opens the menu. In mode 1, a tap on the logo closes the menu back to mode 2
					// and restarts the timer.
					if (isMoved) {
						if (dragged) {
							setMode(2);
							if (hideTimer != null) hideTimer.start();
						} else {
							setMode(1);
						}
					} else {
						setMode(2);
						if (hideTimer != null) hideTimer.start();
					}
				} else if (v.getId() == logoHideLeft.getId()) {
					LogUtils.d(TAG, "MotionEvent.ACTION_UP -->leftLogo isMove ==" + isMoved);
					// A drag that began on a half-hidden logo switched to mode 2 during the move,
					// so it snaps to this edge and collapses. A plain tap leaves open the menu
					// that ACTION_DOWN expanded.
					if (isMoved) {
						moveTo(0, layoutParams.y);
						setMode(2);
						if (hideTimer != null) hideTimer.start();
					}
				} else if (v.getId() == logoHideRight.getId()) {
					LogUtils.d(TAG, "MotionEvent.ACTION_UP -->leftLogo isMove ==" + isMoved);
					if (isMoved) {
						moveTo(ScreenUtils.getScreenWidth(context), layoutParams.y);
						setMode(2);
						if (hideTimer != null) hideTimer.start();
					}
				}
				break;
			default:
				break;
			}
			// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this listener.
			return true;
		}
	};

	@Override
	public void onClick(View v) {
		// Menu entries map to action codes 1 to 5 in the order account, fans, stored, package,
		// service. The listener comes from setActionListener and must be non-null.
		if (v.getId() == accountLayout.getId()) {
			listener.onAction(1);
		} else if (v.getId() == fansLayout.getId()) {
			listener.onAction(2);
		} else if (v.getId() == storedLayout.getId()) {
			listener.onAction(3);
		} else if (v.getId() == packageLayout.getId()) {
			listener.onAction(4);
		} else if (v.getId() == serviceLayout.getId()) {
			listener.onAction(5);
		}
	}
}
