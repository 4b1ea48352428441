/*
 * Runs a boost when the button is pressed and reports the result. A click sets inAction, disables
 * the button and shows a progress dialog. It then runs PerformanceEngine.boostMemory and
 * boostSpeed on the calling thread and posts a task that, after 2000 ms, sends a message to
 * resetHandler. resetView swaps the progress dialog for one showing the count from boostSpeed and
 * refreshes the available-memory percentage.
 */
package com.fennevel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.engine.PerformanceEngine;
import com.fennevel.speedbooster.R;

public class SpeedBoosterActivity extends BaseFragmentActivity {

	private AlertDialog alertDialog;
	private PerformanceEngine performanceEngine;
	private TextView memMsg;
	private Button actionButton;
	private ImageView bannerImage;
	/**
	 * Blocks a second boost until resetView clears it.
	 */
	private boolean inAction = false;
	private int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_speed_booster);
		setTitle(R.string.speed_booster_title);
		performanceEngine = new PerformanceEngine(this);
		memMsg = (TextView) findViewById(R.id.memoryMsg);
		// Free memory as a share of total: for example, 512 available of 2048 gives 0.25, shown as
		// "25.00%".
		memMsg.setText("Avaliable Memory: "
				.concat(String.format("%.2f", getMemoryUsage() * 100d)
						.concat("%")));
		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!inAction) {
					startAction();
					performanceEngine.boostMemory();
					count = performanceEngine.boostSpeed();
					finishAction();
				}

			}
		});

	    bannerImage = (ImageView) findViewById(R.id.aa_banner);
	    bannerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri marketUri = Uri.parse("http://PUBLISHER_ID.api-04.com/serve?action=click&publisher_id=PUBLISHER_ID&site_id=SITE_ID&offer_id=OFFER_ID&sub_campaign=speedbooster_banner");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);				
			}
		});

	}

	/**
	 * Created with no looper argument, so it handles messages on the thread that constructs the
	 * activity, where the views can be touched.
	 */
	private final Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			resetView();
		}
	};

	protected void resetView() {
		inAction = false;
		actionButton.setClickable(true);
		// Relies on startAction having stored the progress dialog here; the field is then replaced
		// by the result dialog.
		alertDialog.dismiss();
		alertDialog = new AlertDialog.Builder(this).setMessage(
				String.format(
						getString(R.string.speed_booster_status_formatted),
						count)).setPositiveButton(
				getString(R.string.dialog_action_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();

		memMsg.setText("Avaliable Memory: "
				.concat(String.format("%.2f", getMemoryUsage() * 100d)
						.concat("%")));
	}

	private class FinishRunnable implements Runnable {

		@Override
		public void run() {
			resetHandler.sendEmptyMessage(0);
		}

	}

	private void startAction() {
		inAction = true;
		actionButton.setClickable(false);
		alertDialog = new AlertDialog.Builder(this).setMessage(
				getString(R.string.speed_booster_status_boosting)).show();
	}

	private void finishAction() {
		resetHandler.postDelayed(new FinishRunnable(), 2000);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending FinishRunnable and its message so resetView cannot run on a destroyed
		// activity.
		resetHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Double division, so a total of zero yields Infinity or NaN rather than an exception.
	 */
	private double getMemoryUsage() {

		return (double) this.performanceEngine.getAvaliableMem()
				/ (double) this.performanceEngine.getTotalMem();
	}
}
