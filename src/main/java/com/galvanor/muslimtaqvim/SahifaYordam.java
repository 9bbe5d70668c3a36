/*
 * Shows a support chat page in one of two modes chosen from stored settings: a user mode with one
 * message thread, and an operator mode with a list of chat partners that flips to the thread of
 * the one tapped. A message typed in either mode is saved to the local database and marked as
 * pending. It is then handed to SendMessageService, and the thread is reloaded from the database.
 * A local broadcast receiver, live between onStart and onStop, reloads the thread and the chat
 * list when messages arrive. In operator mode a dialog, opened by a long press on a list item or
 * by the right menu button, composes messages typed as news, to everyone or hadith.
 */
package com.galvanor.muslimtaqvim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.CustomDialog;
import com.galvanor.muslimtaqvim.models.Message;
import com.galvanor.muslimtaqvim.service.SendMessageService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;
import java.util.UUID;

public class SahifaYordam extends TrackerFragment implements IFragmentRightMenu{

	ListView messageList;
	ListView chatList;
	EditText messageText;
	Button sendMessageButton;
	UserInfosDatabase sql;
	ChatAdapter chatAdapter;
	MessageAdapter messageAdapter;
	GoogleCloudMessaging gcm;
	Context ctx;
	BroadcastReceiver messageReceiver;
	/**
	 * Set once in onCreateView. It decides the layout, which listeners are attached, how outgoing
	 * messages are addressed and whether the five-message limit on the send button applies.
	 */
	boolean isOperatorMode;
	String email;
	String deviceID;
	/**
	 * Partner of the thread open in operator mode, set when a chat list row is tapped. It is null
	 * until then and is passed to getMessageList as the thread key.
	 */
	String curEmail;
	String curDeviceId;
	String mTitle;
	String mSubTitle;
	ActivityFragmentCommunication comm;
	View rootView;
	/**
	 * Length in milliseconds of each half of the flip, so a full page change takes 400 ms.
	 */
	private int flipAnimationDuration = 200;
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	/**
	 * Found only in the operator layout and null in user mode, so flipit must run only when
	 * isOperatorMode is true.
	 */
	RelativeLayout firstPage;
	RelativeLayout secondPage;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{

		// The language is set before any string resource below is read.
		MyApp.setLanguage();
		sql = new UserInfosDatabase(getActivity());
		Tuzilma sozlamalar = sql.SozlamalarniOl();
		// Operator mode is chosen when the stored user email equals the fixed operator account or
		// the stored operator status holds the exact marker string. The status check guards
		// against null because that key may be absent.
		email = sozlamalar.get("Foydalanuvchi").toString();
		Object status = sozlamalar.get("GCM_OPERATOR_STATUS");
		if (email.equals("operator@mail.example") || (status != null && status.equals("NOW YOU ARE OPERATOR"))) {
			rootView = inflater.inflate(R.layout.fragment_sahifa_operator, container, false);
			firstPage = (RelativeLayout) rootView.findViewById(R.id.chat_layout);
			secondPage = (RelativeLayout) rootView.findViewById(R.id.messaging_layout);
			isOperatorMode = true;
		}
		else {
			rootView = inflater
					.inflate(R.layout.fragment_sahifa_yordam, container, false);
			isOperatorMode = false;
		}
		this.ctx=rootView.getContext();
		// deviceID stays null until a registration id is stored, and while it is null the send
		// button stays disabled.
		Object id = sozlamalar.get("GOOGLE_GCM_REGISTERED_ID");
		if (id != null)
			deviceID = id.toString();

		mTitle = ctx.getResources()
				.getString(R.string.OnlineYordam);
		if (isOperatorMode) {
			chatList = (ListView) rootView.findViewById(R.id.recipient_list);
			chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row's message decides which side of it is the partner, using the
					// same direction rule as ChatAdapter.
					Message message = (Message) chatAdapter.getItem(position);
					// direction 3: the chat partner is the sender of the message
					if (message.getMessageDirection() == 3) {
						curEmail = message.getEmail();
						curDeviceId = message.getDeviceId();
					}
					else {
						curEmail = message.getRecipientEmail();
						curDeviceId = message.getRecipientDeviceId();
					}
					// Going forward to the thread page reloads the thread for the new curEmail
					// once the flip ends.
					flipit();
				}
            });
			chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					Message message = (Message) ((ListView)chatList).getAdapter().getItem(position);
					openMessageComposeDialog(message);
					return true;
				}
			});
			updateChatList();
		}
		messageList = (ListView) rootView.findViewById(R.id.message_list);
		messageText = (EditText) rootView.findViewById(R.id.message_text);
		messageText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-checked on every edit so the button follows empty and non-empty text.
				updateSendButtonEnabledState();
			}
		});
		sendMessageButton = (Button) rootView.findViewById(R.id.send_message);
		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user sends with their own email and device id. In operator mode the sender
				// email is replaced by a fixed label, and the recipient is the partner picked in
				// the chat list.
				Message message= new Message();
				message.setMessage(messageText.getText().toString());
				message.setDeviceId(deviceID);
				message.setEmail(email);
				message.setUniqueId(UUID.randomUUID().toString());
				if (isOperatorMode) {
					message.setEmail("OPERATOR");
					message.setRecipientEmail(curEmail);
					message.setRecipientDeviceId(curDeviceId);
				}
				Intent intent= new Intent();
				intent.putExtra("message",message);
				// The message is saved before the service starts, so it shows in the reloaded
				// thread at once, with its sent marker hidden until it is marked as sent.
				MyApp.setMessageOutboxIsDirty(true);
				sql.saveMessage(message);
				ctx.startService(new Intent(ctx, SendMessageService.class).putExtras(intent));
				updateMessageList();
				// Clearing the text fires afterTextChanged, which disables the button again.
				messageText.setText("");
			}
		});

		// Reloads from the database instead of appending the broadcast message, so the lists show
		// whatever the database now holds.
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Message message= (Message) intent.getSerializableExtra("message");
				updateMessageList();
				if (isOperatorMode)
					updateChatList();
			}
		};
		updateMessageList();
		return rootView;
	}

	/**
	 * Each row holds one message returned by getChatList. The email shown is the partner side,
	 * chosen by direction in the same way as the click listener.
	 */
	private class ChatAdapter extends BaseAdapter  {

		List<Message> messages;
		LayoutInflater inflater;
		public ChatAdapter(List<Message> messages) {
			this.messages = messages;
			inflater= getActivity().getLayoutInflater();
		}
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.online_chat_list_item,parent, false);
			TextView email = (TextView)view.findViewById(R.id.email);
			TextView last_message = (TextView)view.findViewById(R.id.last_message);
			TextView view1 = (TextView)view.findViewById(R.id.message_count);

			Message message = messages.get(position);
			if (message.getMessageDirection() == 3)
				email.setText(message.getEmail());
			else
				email.setText(message.getRecipientEmail());
			last_message.setText(message.getMessage());
			return view;
		}
	}
	/**
	 * Renders a thread: outgoing messages (direction 1) use the right-side layout with a sent
	 * marker, and all other directions use the left-side layout.
	 */
	private class MessageAdapter extends BaseAdapter  {

		List<Message> messages;
		LayoutInflater inflater;
		public MessageAdapter(List<Message> messages) {
			this.messages = messages;
			inflater= getActivity().getLayoutInflater();
		}
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message message = messages.get(position);
			View view;
			// direction 1: outgoing message, shown on the right with a sent marker
			if (message.getMessageDirection() == 1) {
				view = inflater.inflate(R.layout.online_message_list_item_right, parent, false);
			}
			else {
				view = inflater.inflate(R.layout.online_message_list_item_left, parent, false);
			}
			TextView textView = (TextView) view.findViewById(R.id.message_text);
			if (message.getMessageDirection() == 1) {
				// INVISIBLE rather than GONE keeps the row's layout the same whether or not the
				// message is sent.
				ImageView messageSent = (ImageView) view.findViewById(R.id.message_sent);
				if (message.isSent())
					messageSent.setVisibility(View.VISIBLE);
				else
					messageSent.setVisibility(View.INVISIBLE);
			}
			textView.setText(message.getMessage());
			return view;
		}

		// Number of outgoing messages at the end of the list with no reply after them
		public int getUnAnsweredMessageCount() {
			int idx;
			int unAnsweredMessageCount = 0;
			// Example: directions [3, 1, 3, 1, 1] give 2, because the walk from the end stops at
			// the 3 before the last two. An empty list gives 0.
			for (idx = messages.size() - 1; idx >=0; idx--) {
				Message message = messages.get(idx);
				if (message.getMessageDirection() != 1) {
					break;
				}
				unAnsweredMessageCount++;
			}
			return unAnsweredMessageCount;
		}
	}

	private void updateChatList() {
		List<Message> messageList = sql.getChatList();
		// A new adapter is built on each call instead of refreshing the old one.
		chatAdapter =new ChatAdapter(messageList);
		chatList.setAdapter(chatAdapter);
	}

	private void updateMessageList() {
		// curEmail is null in user mode and before any partner is picked in operator mode.
		List<Message> messages = sql.getMessageList(curEmail, isOperatorMode);
		messageAdapter =new MessageAdapter(messages);
		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		// The long-press listener is set again on each reload, and each call replaces the previous
		// one.
		if (isOperatorMode)
			messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Message message = (Message) ((ListView) messageList).getAdapter().getItem(position);
					openMessageComposeDialog(message);
					return true;
                }
            });
        // Called last because the send limit depends on the adapter just built.
        updateSendButtonEnabledState();
	}
	private void updateSendButtonEnabledState() {
		// Enabled only with non-empty text and a known device id, and outside operator mode only
		// with fewer than five unanswered outgoing messages. Example: with five trailing outgoing
		// messages a user cannot send until a reply arrives, while an operator still can.
		sendMessageButton.setEnabled(!messageText.getText().toString().isEmpty() && deviceID != null
				&& (messageAdapter.getUnAnsweredMessageCount() < 5 || isOperatorMode));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop.
		LocalBroadcastManager.getInstance(ctx).registerReceiver(messageReceiver,
				new IntentFilter("GCM_RECIEVERS"));
		// Messages that came while the page was stopped show on its return.
		updateMessageList();
		if (isOperatorMode)
			updateChatList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle();
		// Set while the page is resumed and cleared again in onStop.
		MyApp.setOnlineHelpOpen(true);
	}
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(messageReceiver);
		MyApp.setOnlineHelpOpen(false);
	}

	private void setFragmentTitle() {
		// Example: title T with subtitle S gives "T (S)", and with no subtitle just T.
		comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityFragmentCommunication, or this cast throws
		// ClassCastException. comm is used for the title in onResume.
		comm=(ActivityFragmentCommunication) activity;
	}
	/**
	 * Swaps the two operator pages with a card flip around the Y axis. Direction 1 goes from the
	 * chat list to the thread and -1 goes back. The visible page turns from 0 to 90 degrees (or
	 * -90) and is hidden, then the other page turns from -90 (or 90) to 0.
	 */
	private void flipit() {
		final RelativeLayout visibleLayout;
		final RelativeLayout invisibleLayout;
		final int direction;
		if (secondPage.getVisibility() == View.GONE) {
			direction = 1;
			visibleLayout = firstPage;
			invisibleLayout = secondPage;
		}
		else {
			direction = -1;
			invisibleLayout = firstPage;
			visibleLayout = secondPage;
		}
		// Property animators need API 11, so older devices swap visibility at once with no
		// animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleLayout, "rotationY", 0f, 90f * direction);
			visToInvis.setDuration(flipAnimationDuration);
			visToInvis.setInterpolator(accelerator);
			final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleLayout, "rotationY", -90f * direction, 0f);
			invisToVis.setDuration(flipAnimationDuration);
			invisToVis.setInterpolator(decelerator);
			visToInvis.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					// The second half starts only after the first ends, so just one page shows at
					// a time during the flip.
					visibleLayout.setVisibility(View.GONE);
					invisToVis.start();
					invisibleLayout.setVisibility(View.VISIBLE);
				}
			});
			visToInvis.start();
			// The lists refresh once the flip completes: the thread when going forward, the chat
			// list when going back.
			invisToVis.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (direction == 1)
						updateMessageList();
					else
						updateChatList();
				}
			});
		}
		else {
			visibleLayout.setVisibility(View.GONE);
			invisibleLayout.setVisibility(View.VISIBLE);
			if (direction == 1)
				updateMessageList();
			else
				updateChatList();
		}
	}

	/**
	 * Reads the settings again through the app context. The add icon and an empty compose dialog
	 * are set up only for the fixed operator email, not for the status-marker route that
	 * onCreateView also accepts. The return value says whether the button should be shown.
	 */
	public boolean InvalidateRightMenu(ImageButton btn)
	{
		boolean shouldSetVisible = false;
		sql = new UserInfosDatabase(MyApp.getContext());
		email = sql.SozlamalarniOl().get("Foydalanuvchi").toString();
		if (email.equals("operator@mail.example")) {
			shouldSetVisible = true;
			btn.setImageResource(R.drawable.icon_add_new);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMessageComposeDialog(null);
				}
			});
		}
		return shouldSetVisible;
	}

	/**
	 * The dialog holds four views that the click handler finds again by ids 0 to 3, so the ids
	 * must match on both sides. A non-null message pre-fills the text and language and lends its
	 * unique id to the saved message; null gets a new random id.
	 */
	private void openMessageComposeDialog(final Message message) {
		CustomDialog dialog = new CustomDialog(ctx, new String[] {
				ctx.getString(R.string.BekorQil),
				ctx.getString(R.string.OK) }, new CustomDialog.OnButtonClick() {
			@Override
			public void buttonClick(CustomDialog dialog, int index) {
				EditText rivoyatText = (EditText) dialog.findViewById(0);
				String rivoyat = rivoyatText.getText().toString();
				Spinner spinner = (Spinner) dialog.findViewById(1);
				CheckBox isUpdateMessage = (CheckBox) dialog.findViewById(2);
				CheckBox isToAllMessage = (CheckBox) dialog.findViewById(3);
				// Index 1 is the OK button, by its place in the labels array. Empty text saves
				// nothing.
				if (index == 1 && !rivoyat.isEmpty()) {
					Message messageRivoyat = new Message();
					messageRivoyat.setMessage(rivoyat, true);
					if (message != null) {
						messageRivoyat.setUniqueId(message.getUniqueId());
					}
					else {
						messageRivoyat.setUniqueId(UUID.randomUUID().toString());
					}
					// Direction 1 makes the message show as outgoing in the thread adapter. If
					// both boxes are checked, the update type wins.
					messageRivoyat.setMessageDirection(1);
					// message type: 7 news, 8 to everyone, 6 hadith
					if (isUpdateMessage.isChecked())
						messageRivoyat.setMessageType(7);
					else if (isToAllMessage.isChecked())
						messageRivoyat.setMessageType(8);
					else
						messageRivoyat.setMessageType(6);
					// Fixed placeholder values are stored as sender and recipient instead of a
					// chat partner.
					messageRivoyat.setEmail("Hadis, oyat, yangiliklar");
					messageRivoyat.setDeviceId("UNKNOWN");
					messageRivoyat.setRecipientDeviceId("UNKNOWN");
					messageRivoyat.setRecipientEmail("UNKNNOWN");
					// The language is saved as the text of the chosen spinner entry, which the
					// pre-fill step looks up again with getPosition.
					messageRivoyat.setLanguage(spinner.getSelectedItem().toString());
					messageRivoyat.setSent(false);
					MyApp.setMessageOutboxIsDirty(true);
					sql.saveMessage(messageRivoyat);
					Intent intent = new Intent();
					intent.putExtra("message", messageRivoyat);
					MyApp.setMessageOutboxIsDirty(true);
					ctx.startService(new Intent(ctx, SendMessageService.class)
							.putExtras(intent));
				}
			}
		});
		dialog.setTitle(ctx.getString(R.string.HadisVaOyatlar));
		EditText rivoyatText = new EditText(ctx);
		rivoyatText.setId(0);
		rivoyatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		dialog.addCustomView(rivoyatText);
		Spinner spinner = new Spinner(ctx);
		spinner.setId(1);
		spinner.setAdapter(new ArrayAdapter(ctx, R.layout.custom_spinner,
				ctx.getResources().getStringArray(R.array.Tillar)));
		dialog.addCustomView(spinner);
		CheckBox isUpdateMessage = new CheckBox(ctx);
		isUpdateMessage.setId(2);
		isUpdateMessage.setText("Yangilik");
		dialog.addCustomView(isUpdateMessage);
		CheckBox isToAllMessage = new CheckBox(ctx);
		isToAllMessage.setId(3);
		isToAllMessage.setText("Hammaga");
		dialog.addCustomView(isToAllMessage);
		if (message != null) {
			rivoyatText.setText(message.getMessage());
			// getPosition returns -1 when the stored language is not in the array.
			spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(message.getLanguage()));
		}
		dialog.show();
	}

	/**
	 * Returns true when the back press was handled here, either by flipping back to the chat list
	 * or by clearing focus from the text box, and false when neither applied.
	 */
	public boolean OnBackButtonPressed(){
        boolean doExit=true;
		if (isOperatorMode && secondPage.getVisibility() == View.VISIBLE)
			flipit();
		else if (messageText.isFocused()) {
			messageText.clearFocus();
		}
		else
         	doExit=false;
        return doExit;
    }

}
