/*
 * Live view screen that gives each of one or four windows its own PlayerCore, playing one entry of
 * the static childList. The control buttons, pan-tilt arrows and channel spinner all act on the
 * player of the selected window. onCreate loads settings if needed, wires the listeners, starts
 * window i on entry i, selects window 0 and starts a poll that every 500 ms passes each player's
 * state, playing flag and recording flag to the listener callbacks. Those callbacks change the
 * buttons only for the selected window, so views, players and channels, all indexed by window,
 * must stay in step. childList must be set and non-empty before the screen opens, because entry 0
 * is always read.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.entity.StateChangeListener;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.Utility;
import com.Belnolia.utils.Utils;
import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerCore;
import com.ZalreMex.R;

import java.util.List;

/**
 * 实时预览: 按设置(1/4分屏、实时/流畅码流、对讲方式、云台步长)播放 childList 中的通道;
 * 选中的画面可听声音、对讲、截图、录像、切换码流、云台控制, 并可进入录像回放和报警设置。
 */
public class AcLive extends Activity implements View.OnClickListener, StateChangeListener {
	/** 要播放的通道(所点设备的子节点), 由设备列表设置 */
	public static List<PlayNode> childList;

	private AppMain appMain;
	private String dvrID;
	private final int[] viewIds = { R.id.img_live1, R.id.img_live2, R.id.img_live3, R.id.img_live4 };
	private ImageView[] views;
	/**
	 * players[i] plays childList entry channels[i]; a window that never got a channel keeps a null
	 * player and channel -1.
	 */
	private PlayerCore[] players;
	private int[] channels;
	/**
	 * Index of the selected window: buttons act on players[selected], and callbacks for any other
	 * window are ignored.
	 */
	private int selected = 0;
	private TextView tvState;
	private Spinner spChannel;
	private Button btnAudio;
	private Button btnTalk;
	private Button btnRecord;
	private Button btnStream;
	/**
	 * Cleared in onDestroy so that a poll already posted returns without posting itself again.
	 */
	private boolean isRun = true;
	private final Handler handler = new Handler();
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!isRun) {
				return;
			}
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					int state = players[i].GetPlayerState();
					stateChange(i, state, null);
					// State 1 counts as playing, and only then are the snap and record buttons
					// enabled for the selected window.
					isPlaying(i, state == 1);
					isRecord(i, players[i].GetIsSnapVideo());
				}
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live);
		appMain = (AppMain) getApplicationContext();
		dvrID = getIntent().getStringExtra("dvrID");
		if (Config.optionInfos == null) {
			Config.optionInfos = Utils.readOption(Config.SETTING_PATH);
		}
		PlayNode dvr = CommonData.GetCurrentParent(dvrID, appMain.getNodeList());
		((TextView) findViewById(R.id.tv_title)).setText(dvr != null ? dvr.getName() : "");
		tvState = (TextView) findViewById(R.id.tv_state);
		btnAudio = (Button) findViewById(R.id.btn_audio);
		btnTalk = (Button) findViewById(R.id.btn_talk);
		btnRecord = (Button) findViewById(R.id.btn_record);
		btnStream = (Button) findViewById(R.id.btn_stream);
		int[] clickIds = { R.id.back_btn, R.id.btn_audio, R.id.btn_talk, R.id.btn_snap, R.id.btn_record,
				R.id.btn_stream, R.id.btn_remote_play, R.id.btn_alarm };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		int[] ptzIds = { R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right };
		// Matched to ptzIds by index, so the arrows and their directions must be listed in the
		// same order.
		final int[] ptzOps = { PlayGlCore.CORE_MD_UP, PlayGlCore.CORE_MD_DOWN, PlayGlCore.CORE_MD_LEFT,
				PlayGlCore.CORE_MD_RIGHT };
		for (int i = 0; i < ptzIds.length; i++) {
			final int op = ptzOps[i];
			findViewById(ptzIds[i]).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The player is looked up at touch time, so the arrows always steer whichever
					// window is selected at that moment.
					PlayerCore pc = players[selected];
					if (pc != null) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Pressing starts the move and lifting or cancelling sends stop, with
							// the saved step plus one (setting 2 sends 3); returning false lets
							// the view still handle the touch.
							pc.SetPtz(op, Config.optionInfos.ptzLength + 1);
						} else if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							pc.SetPtz(PlayGlCore.CORE_MD_STOP, Config.optionInfos.ptzLength + 1);
						}
					}
					return false;
				}
			});
		}

		// Any setting other than 4 gives a single window, and the second row is then hidden.
		int count = Config.optionInfos.muti_screen == 4 ? 4 : 1;
		findViewById(R.id.ll_row2).setVisibility(count == 4 ? View.VISIBLE : View.GONE);
		views = new ImageView[count];
		players = new PlayerCore[count];
		channels = new int[count];
		for (int i = 0; i < viewIds.length; i++) {
			View v = findViewById(viewIds[i]);
			v.setVisibility(i < count ? View.VISIBLE : View.GONE);
			if (i < count) {
				views[i] = (ImageView) v;
				final int index = i;
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A window without a player is selected with a null stream id, so
						// channels[index] is only read when a player exists.
						selectChannle(index, players[index] == null ? null
								: childList.get(channels[index]).getDeviceId());
					}
				});
				channels[i] = -1;
				// Window i starts on entry i only when that entry exists; with four windows and
				// two channels, windows 3 and 4 stay empty with channel -1.
				if (i < childList.size()) {
					play(i, i);
				}
			}
		}
		initeSpinner();
		selectChannle(0, childList.get(0).getDeviceId());
		handler.post(poll);
	}

	private void initeSpinner() {
		spChannel = (Spinner) findViewById(R.id.sp_channel);
		String[] names = new String[childList.size()];
		for (int i = 0; i < childList.size(); i++) {
			names[i] = getString(R.string.Channel2) + childList.get(i).getName();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChannel.setAdapter(adapter);
		spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A reported position equal to the window's current channel, as after
				// selectChannle's setSelection, is skipped so that only a real change restarts
				// playback.
				if (channels[selected] != position) {
					play(selected, position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** 在第 window 个画面播放第 channel 个通道 */
	private void play(int window, int channel) {
		// The old player is stopped in the background and replaced at once; the new one draws into
		// the same window view.
		stop(players[window]);
		PlayerCore pc = new PlayerCore(this);
		pc.InitParam(childList.get(channel).getDeviceId(), Config.optionInfos.fluency, views[window]);
		pc.SetPPtMode(Config.optionInfos.isDoubletalk == 1);
		pc.isQueryDevInfo = true;
		// Each new player starts muted and not talking, and the buttons are refreshed to match if
		// this window is selected.
		pc.CloseAudio();
		pc.Play();
		players[window] = pc;
		channels[window] = channel;
		isAudio(window, false);
		isTalk(window, false);
		isMainStream(window, pc.getMediaStreamType());
	}

	/**
	 * Each Stop runs on its own new thread so the UI thread never waits on it; a null player is
	 * ignored.
	 */
	private static void stop(final PlayerCore pc) {
		if (pc != null) {
			new Thread() {
				public void run() {
					pc.Stop();
				}
			}.start();
		}
	}

	private String getCurrentDir(String root) {
		// Root plus the selected channel's route, with ROUTE_SEPERATOR turned into slashes, plus a
		// trailing slash, giving one folder per channel.
		return root + childList.get(channels[selected]).getRoute().replace(CommonData.ROUTE_SEPERATOR, "/") + "/";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			return;
		}
		// Every button except back needs a player in the selected window; without one the click
		// does nothing.
		PlayerCore pc = players[selected];
		if (pc == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_audio:
			if (pc.GetIsVoicePause()) {
				pc.OpenAudio();
			} else {
				pc.CloseAudio();
			}
			// The button state is read back from the player after toggling rather than assumed.
			isAudio(selected, !pc.GetIsVoicePause());
			break;
		case R.id.btn_talk:
			if (pc.GetIsPPT()) {
				pc.StopPPTAudio();
				// Starting a talk leaves btnAudio unchanged, so in one-way mode sound returns only
				// if the audio button was on before.
				if (!pc.DoublePPT && btnAudio.isSelected()) {
					pc.OpenAudio();// 单向对讲: 讲完恢复声音
				}
			} else {
				if (!pc.DoublePPT) {
					pc.CloseAudio();// 单向对讲: 讲话时不放声音
				}
				pc.StartPPTAudio();
			}
			isTalk(selected, pc.GetIsPPT());
			break;
		case R.id.btn_snap:
			String imageDir = getCurrentDir(Config.UserImageDir);
			// A snapshot needs mounted storage and the channel folder; the album path is set
			// before the snap flag.
			if (!Utility.isSDCardAvaible()) {
				Show.toast(this, R.string.sdcard_unavaible);
			} else if (!LocalFile.CreateDirectory(imageDir)) {
				Show.toast(this, R.string.snap_fail);
			} else {
				pc.SetAlbumPath(imageDir);
				pc.SetSnapPicture(true);
				Show.toast(this, getString(R.string.image_save_in) + imageDir);
				FgLocalPhoto.isSnap = true;
			}
			break;
		case R.id.btn_record:
			String videoDir = getCurrentDir(Config.UserVideoDir);
			if (!Utility.isSDCardAvaible()) {
				Show.toast(this, R.string.sdcard_unavaible);
			} else if (!LocalFile.CreateDirectory(videoDir)) {
				Show.toast(this, R.string.snap_fail);
			} else if (pc.GetIsSnapVideo()) {
				pc.SetSnapVideo(false);
				Toast.makeText(this, getString(R.string.video_save_in) + videoDir, Toast.LENGTH_SHORT).show();
				FgLocalVideo.isRecord = true;
			} else {
				pc.SetVideoPath(videoDir);
				pc.SetSnapVideo(true);
			}
			isRecord(selected, pc.GetIsSnapVideo());
			break;
		case R.id.btn_stream:
			// Switches between stream 0 and stream 1; the label shows main for 0 and sub for
			// anything else.
			pc.CameraSwitchChannel(pc.getMediaStreamType() == 0 ? 1 : 0);
			isMainStream(selected, pc.getMediaStreamType());
			break;
		case R.id.btn_remote_play:
			startActivity(new Intent(this, AcRemotePlay.class).putExtra("currentId",
					childList.get(channels[selected]).getDeviceId()));
			break;
		case R.id.btn_alarm:
			startActivity(new Intent(this, AcAlertSettings.class).putExtra("currentId", dvrID));
			break;
		default:
			break;
		}
	}

	@Override
	public void stateChange(int index, int type, String errMsg) {
		// Codes: 1 playing, 2 stopped, 3 connect failed, anything else connecting; a non-null
		// errMsg replaces that text.
		if (index != selected) {
			return;
		}
		int text;
		switch (type) {
		case 1:
			text = R.string.live_playing;
			break;
		case 3:
			text = R.string.live_connect_fail;
			break;
		case 2:
			text = R.string.live_stopped;
			break;
		default:
			text = R.string.live_connecting;
			break;
		}
		tvState.setText(errMsg == null ? getString(text) : errMsg);
	}

	@Override
	public void selectChannle(int index, String streamId) {
		selected = index;
		for (int i = 0; i < views.length; i++) {
			// Yellow marks the selection only when there are several windows; a single window
			// stays black.
			views[i].setBackgroundColor(i == index && views.length > 1 ? Color.YELLOW : Color.BLACK);
		}
		// Channel -1 leaves the spinner unchanged.
		if (channels[index] >= 0) {
			spChannel.setSelection(channels[index]);
		}
		PlayerCore pc = players[index];
		showControlBtn(index, pc != null);
		if (pc != null) {
			isAudio(index, !pc.GetIsVoicePause());
			isTalk(index, pc.GetIsPPT());
			isRecord(index, pc.GetIsSnapVideo());
			isMainStream(index, pc.getMediaStreamType());
			stateChange(index, pc.GetPlayerState(), null);
		} else {
			tvState.setText("");
		}
	}

	@Override
	public void isAudio(int index, boolean isAudio) {
		if (index == selected) {
			btnAudio.setSelected(isAudio);
		}
	}

	@Override
	public void isTalk(int index, boolean isTalk) {
		if (index == selected) {
			btnTalk.setSelected(isTalk);
		}
	}

	@Override
	public void isRecord(int index, boolean isRecord) {
		if (index == selected) {
			btnRecord.setSelected(isRecord);
		}
	}

	@Override
	public void isMainStream(int index, int streamNumber) {
		if (index == selected) {
			btnStream.setText(streamNumber == 0 ? R.string.live_stream_main : R.string.live_stream_sub);
		}
	}

	@Override
	public void isPlaying(int index, boolean isPlaying) {
		if (index == selected) {
			findViewById(R.id.btn_snap).setEnabled(isPlaying);
			btnRecord.setEnabled(isPlaying);
		}
	}

	@Override
	public void showControlBtn(int index, boolean isindex) {
		// INVISIBLE hides the control row but keeps its space in the layout.
		findViewById(R.id.ll_control).setVisibility(isindex ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The poll is stopped first so that nothing reads the players after each one is stopped on
		// its own thread.
		isRun = false;
		handler.removeCallbacks(poll);
		for (PlayerCore pc : players) {
			stop(pc);
		}
		super.onDestroy();
	}
}
