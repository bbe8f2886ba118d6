/*
 * Adapts a chat transcript to a RecyclerView, picking a row layout from each message's direction
 * and type code: sent and received text, sent and received images, centered system text, and two
 * native ad formats. The message list and the id-to-position map are shared state: addMessage,
 * setMessages and resetWithWelcome build them, and the mark methods use the map to find a sent row
 * and update its delivery status. Images load through Glide with token and user headers taken from
 * preferences, and a received image's status field also drives its download and progress overlays.
 * Ad rows are slotted in on a shrinking interval, and each cached ad is handed to one row before a
 * new one is requested.
 */
package com.syriza.chatr.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syriza.chatr.App;
import com.syriza.chatr.activity.ChatActivity;
import com.syriza.chatr.dialog.ImagePreviewDialog;
import com.syriza.chatr.holder.AdViewHolder;
import com.syriza.chatr.holder.EmptyViewHolder;
import com.syriza.chatr.holder.NativeAdViewHolder;
import com.syriza.chatr.holder.ReceivedImageViewHolder;
import com.syriza.chatr.holder.ReceivedMessageViewHolder;
import com.syriza.chatr.holder.SentImageViewHolder;
import com.syriza.chatr.holder.SentMessageViewHolder;
import com.syriza.chatr.holder.SystemMessageViewHolder;
import com.syriza.chatr.util.AppUtils;
import com.syriza.chatr.util.MediaHelper;
import com.syriza.chatr.util.NetworkHelper;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import crashreport.CrashReport;

import cryztalapps.random.chat.R;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes from getItemViewType that onCreateViewHolder turns into holders; RIGHT rows
     * are sent by this user and LEFT rows are received.
     */
    private final int TYPE_MESSAGE_RIGHT = 100;
    private final int TYPE_IMAGE_RIGHT = 101;
    private final int TYPE_MESSAGE_LEFT = 200;
    private final int TYPE_IMAGE_LEFT = 201;
    private final int TYPE_SYSTEM = 300;
    private final int TYPE_UNKNOWN = 500;
    private final int TYPE_AD_CONTENT = 600;
    private final int TYPE_AD_APP_INSTALL = 700;
    /**
     * Rows in display order: the welcome or system text, chat messages and inserted ad rows, all
     * as ChatMessage entries.
     */
    private ArrayList<ChatMessage> messages;
    private String chatId;
    /**
     * Maps a sent message's id to its position in messages; addMessage fills it with the caller's
     * id, while setMessages keys it by the message time as a string.
     */
    private HashMap<String, Integer> indexById;
    private ChatActivity activity;
    private LayoutInflater inflater;
    /**
     * Self reference so the anonymous click listeners can pass the adapter to MediaHelper, where
     * this would mean the listener.
     */
    private MessageAdapter adapter;
    /**
     * Current gap between ad rows in list size; -1 means it is not yet set from preferences, and
     * -100 turns ad insertion off.
     */
    private int nativeAdInterval = -1;

    public MessageAdapter(ChatActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.adapter = this;
        // Starts every adapter with a single welcome row and an empty chat id.
        resetWithWelcome("");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A failed inflation is reported and falls through to a blank EmptyViewHolder instead of
        // crashing the list.
        try {
            if (viewType == TYPE_MESSAGE_RIGHT) {
                return new SentMessageViewHolder(activity, inflater.inflate(R.layout.row_message_right, parent, false));
            } else if (viewType == TYPE_IMAGE_RIGHT) {
                return new SentImageViewHolder(activity, inflater.inflate(R.layout.row_image_right, parent, false));
            } else if (viewType == TYPE_MESSAGE_LEFT) {
                return new ReceivedMessageViewHolder(activity, inflater.inflate(R.layout.row_message_left, parent, false));
            } else if (viewType == TYPE_IMAGE_LEFT) {
                return new ReceivedImageViewHolder(activity, inflater.inflate(R.layout.row_image_left, parent, false));
            } else if (viewType == TYPE_SYSTEM) {
                return new SystemMessageViewHolder(inflater.inflate(R.layout.row_message_center, parent, false));
            } else if (viewType == TYPE_AD_CONTENT) {
                return new AdViewHolder(inflater.inflate(R.layout.row_message_content_ad, parent, false));
            } else if (viewType == TYPE_AD_APP_INSTALL) {
                return new NativeAdViewHolder(inflater.inflate(R.layout.row_message_app_install_ad, parent, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
        // Also reached for TYPE_UNKNOWN, which has no layout of its own.
        return new EmptyViewHolder(new View(activity));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            // The casts below rely on getItemViewType having chosen the holder with these same
            // direction and type checks.
            final ChatMessage message = messages.get(position);
            // Direction -1: sent by this user, 1: received, anything else: system or ad row
            if (message.getDirection() == -1) {
                // Type 2 is plain text; every other sent type goes to the image holder, though
                // only type 3 loads a picture.
                if (message.getType() == 2) {
                    SentMessageViewHolder sentMessage = (SentMessageViewHolder) holder;
                    sentMessage.messageText.setText(message.getText());
                    sentMessage.timeText.setText(AppUtils.formatTime(message.getTime()));
                    setStatusIcon(sentMessage.statusIcon, message.getStatus(), message.getType());
                } else {

                    final SentImageViewHolder sentImage = (SentImageViewHolder) holder;

                    // A local file is marked by the **FILE_PATH** prefix on the text; stripping it
                    // gives the path, otherwise the text is a URL.
                    File file = new File(message.getText().replace("**FILE_PATH**", ""));
                    if (message.getType() == 3) {
                        if (message.getText().startsWith("**FILE_PATH**")) {
                            Glide.with(activity).load(file).error(android.R.drawable.stat_notify_error).into(sentImage.imageView);
                        } else {
                            // Remote images need the x-token and user-id headers from preferences;
                            // with none saved, empty strings are sent.
                            Glide.with(activity).load(new GlideUrl(message.getText(),
                                    new LazyHeaders.Builder()
                                            .addHeader("x-token", AppUtils.getPreference("x-token", ""))
                                            .addHeader("user-id", AppUtils.getPreference("user-id", ""))
                                            .build())).error(android.R.drawable.stat_notify_error).into(sentImage.imageView);
                        }
                        sentImage.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (sentImage != null) {
                                    if (sentImage.imageView != null) {
                                        // The preview opens only once a drawable is present, so
                                        // tapping before the load finishes does nothing.
                                        if (sentImage.imageView.getDrawable() != null) {
                                            new ImagePreviewDialog(activity, sentImage.imageView.getDrawable()).show();
                                        }
                                    }
                                }
                            }
                        });
                    }


                    sentImage.timeText.setText(AppUtils.formatTime(message.getTime()));
                    sentImage.actionIcon.setImageResource(R.drawable.upload_white_24dp);

                    // Styles both overlays every bind, because a recycled holder may come from
                    // another image row.
                    applyProgressStyle(sentImage.cancelLayout);
                    applyProgressStyle(sentImage.retryLayout);

                    sentImage.cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The message time serves as the key of the upload request to
                                // cancel; the row then swaps to its retry overlay.
                                NetworkHelper.cancelRequest(message.getTime());
                                view.setVisibility(View.GONE);
                                sentImage.retryLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReport.report(e);
                            }
                        }
                    });

                    sentImage.retryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Resends the same message through MediaHelper with this adapter
                                // and the current chat id, then shows cancel again while it
                                // uploads.
                                MediaHelper.getInstance().sendImage(message, activity, adapter, chatId);
                                sentImage.cancelLayout.setVisibility(View.VISIBLE);
                                view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReport.report(e);
                            }
                        }
                    });


                    // Status -1 means not yet acknowledged, so the upload is treated as in flight
                    // and can be cancelled; upload state 3 offers retry instead.
                    if (message.getStatus() == -1) {
                        sentImage.cancelLayout.setVisibility(View.VISIBLE);
                        sentImage.retryLayout.setVisibility(View.GONE);
                    } else if (message.getUploadState() == 3L) {
                        sentImage.cancelLayout.setVisibility(View.GONE);
                        sentImage.retryLayout.setVisibility(View.VISIBLE);
                    } else {


                        sentImage.cancelLayout.setVisibility(View.GONE);
                        sentImage.retryLayout.setVisibility(View.GONE);

                        // In the settled case both overlays are hidden and the listeners set just
                        // above are removed, so a hidden overlay never reacts.
                        sentImage.cancelLayout.setOnClickListener(null);
                        sentImage.retryLayout.setOnClickListener(null);
                    }
                    setStatusIcon(sentImage.statusIcon, message.getStatus(), message.getType());
                }
            } else if (message.getDirection() == 1) {
                if (message.getType() == 2) {
                    ReceivedMessageViewHolder receivedMessage = (ReceivedMessageViewHolder) holder;
                    receivedMessage.messageText.setText(message.getText());
                    receivedMessage.timeText.setText(AppUtils.formatTime(message.getTime()));
                } else {
                    final ReceivedImageViewHolder receivedImage = (ReceivedImageViewHolder) holder;

                    receivedImage.timeText.setText(AppUtils.formatTime(message.getTime()));
                    receivedImage.actionIcon.setImageResource(R.drawable.download);
                    // The caption is cleared when empty so a recycled holder does not keep an
                    // earlier caption.
                    if (AppUtils.isNotEmpty(message.getCaption())) {
                        receivedImage.captionText.setText(message.getCaption());
                    } else {
                        receivedImage.captionText.setText("");
                    }

                    applyProgressStyle(receivedImage.downloadLayout);
                    applyProgressStyle(receivedImage.progressLayout);

                    // loadImage reads the status to choose overlays and starts the Glide request;
                    // the click handler below reuses it after changing the status.
                    loadImage(message, receivedImage);

                    receivedImage.imageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status 4 (loaded) opens the preview; 2 and 5 toggle between
                            // downloading and waiting, e.g. tapping a row at 5 sets 2 and shows
                            // the progress overlay.
                            switch (message.getStatus()) {
                                case 4:
                                    new ImagePreviewDialog(activity, receivedImage.imageView.getDrawable()).show();
                                    break;
                                case 2:
                                    messages.get(position).setStatus(5);
                                    loadImage(message, receivedImage);
                                    break;
                                case 5:
                                    messages.get(position).setStatus(2);
                                    loadImage(message, receivedImage);
                                    break;
                            }
                        }
                    });
                }
            } else {
                // Rows with neither direction are system text (5), content ads (4) or app install
                // ads (6); any other type is left blank.
                if (message.getType() == 5) {
                    SystemMessageViewHolder systemMessage = (SystemMessageViewHolder) holder;
                    systemMessage.messageText.setText(message.getText());
                } else if (message.getType() == 4) {
                    AdViewHolder adHolder = (AdViewHolder) holder;
                    populateContentAd(adHolder.contentAdView);
                } else if (message.getType() == 6) {
                    NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                    populateAppInstallAd(adHolder.appInstallAdView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            ChatMessage message = messages.get(position);

            if (message.getDirection() == -1) {
                if (message.getType() == 2) {
                    return TYPE_MESSAGE_RIGHT;
                } else {
                    return TYPE_IMAGE_RIGHT;
                }
            } else if (message.getDirection() == 1) {
                if (message.getType() == 2) {
                    return TYPE_MESSAGE_LEFT;
                } else {
                    return TYPE_IMAGE_LEFT;
                }
            } else {
                if (message.getType() == 5) {
                    return TYPE_SYSTEM;
                } else if (message.getType() == 4) {
                    return TYPE_AD_CONTENT;
                } else if (message.getType() == 6) {
                    return TYPE_AD_APP_INSTALL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }

        // Reached for an unmatched system type or an exception, and gives the blank holder from
        // onCreateViewHolder.
        return TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Appends one message row, first inserting an ad row if one is due; a given message object is
     * reused and overwritten, otherwise a new one is built from the arguments.
     */
    public ChatMessage addMessage(int fromUser, ChatMessage message, String messageId, String text, long mills, int type) {
        try {
            addNativeAdIfDue();
            if (message == null) {
                message = new ChatMessage(text, mills, type, fromUser);
            } else {
                message.setText(text);
                message.setTime(mills);
                message.setDirection(fromUser);
                message.setType(type);
            }

            if (fromUser == -1) {
                indexById.put(messageId, messages.size());
                // Sent messages start at status -1 (unsent) until markSent, markReceived or
                // markRead raise it to 1, 2 or 3.
                message.setStatus(-1);
            }
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        } catch (Error e) {
            e.printStackTrace();
            CrashReport.report(e);
        }

        // If building the message throws, the reported error is swallowed and the argument is
        // returned as given, which may be null.
        return message;
    }

    /**
     * Sets a sent message to status 2 and rebinds its row so setStatusIcon shows the received
     * icon; an id not in indexById is ignored.
     */
    public void markReceived(String id) {
        try {
            if (indexById == null) {
                indexById = new HashMap<>();
            }
            if (AppUtils.isNotEmpty(id)) {
                if (indexById.containsKey(id)) {
                    if (AppUtils.isNotEmpty(messages.get(indexById.get(id)))) {
                        int index = indexById.get(id);
                        messages.get(index).setStatus(2);
                        notifyItemChanged(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Same lookup as markReceived, setting status 1 (sent); an empty id does nothing.
     */
    public void markSent(String id) {
        try {
            if (AppUtils.isNotEmpty(id)) {
                if (indexById == null) {
                    indexById = new HashMap<>();
                }
                if (AppUtils.isNotEmpty(id)) {
                    if (indexById.containsKey(id)) {
                        if (AppUtils.isNotEmpty(messages.get(indexById.get(id)))) {
                            int index = indexById.get(id);
                            messages.get(index).setStatus(1);
                            notifyItemChanged(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Same lookup as markReceived, setting status 3 (read).
     */
    public void markRead(String id) {
        try {
            if (AppUtils.isNotEmpty(id)) {
                if (indexById == null) {
                    indexById = new HashMap<>();
                }
                if (AppUtils.isNotEmpty(id)) {
                    if (indexById.containsKey(id)) {
                        if (AppUtils.isNotEmpty(messages.get(indexById.get(id)))) {
                            int index = indexById.get(id);
                            messages.get(index).setStatus(3);
                            notifyItemChanged(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Picks the delivery icon for a sent row; type 3 images get on-media variants drawn for
     * display over the picture.
     */
    private void setStatusIcon(ImageView imageView, int status, int type) {
        try {
            switch (status) {
                case -1:
                    switch (type) {
                        case 3:
                            imageView.setImageResource(R.drawable.message_unsent_onmedia);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.message_unsent);
                            break;
                    }
                    break;
                case 1:
                    switch (type) {
                        case 3:
                            imageView.setImageResource(R.drawable.message_got_receipt_from_server_onmedia);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.message_sent);
                            break;
                    }
                    break;
                case 2:
                    switch (type) {
                        case 3:
                            // For images, statuses 2 and 3 share the same read-receipt icon, while
                            // text rows get distinct received and read icons.
                            imageView.setImageResource(R.drawable.message_got_read_receipt_from_target_onmedia);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.message_received);
                            break;
                    }
                    break;
                case 3:
                    switch (type) {
                        case 3:
                            imageView.setImageResource(R.drawable.message_got_read_receipt_from_target_onmedia);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.message_read);
                            break;
                    }
                    // Any other status leaves the icon the holder already had.
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Replaces the list and index map with fresh ones holding only the welcome text, and stores
     * the chat id later used to retry uploads.
     */
    public void resetWithWelcome(String chatId) {
        this.chatId = chatId;
        indexById = null;
        indexById = new HashMap<String, Integer>();
        messages = null;
        messages = new ArrayList<ChatMessage>();
        // The welcome text comes from the welcome_message preference, falling back to the bundled
        // string resource.
        String welcomeMsg = AppUtils.getPreference("welcome_message", activity.getString(R.string.welcome_message));
        // Type 5 puts this row on the system layout in getItemViewType.
        messages.add(0, new ChatMessage(welcomeMsg, 0L, 5));
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list itself, not a copy, and rebuilds indexById from its sent rows; no
     * welcome row is added here.
     */
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = null;
        this.messages = messages;
        indexById = null;
        indexById = new HashMap<String, Integer>();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getDirection() == -1) {
                // Restored messages are keyed by their time as text, e.g. time 1500 becomes
                // "1500", so later mark calls must pass that string as the id.
                indexById.put("" + messages.get(i).getTime(), i);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter renders, so changes made through it bypass the notify
     * calls.
     */
    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    // Inserts an ad row whenever the list size is a multiple of the interval; the interval shrinks towards the lower limit
    private void addNativeAdIfDue() {
        // Ads are inserted only when the preference flag is on, an ad unit id is configured and
        // the App has a cached ad of either format.
        try {
            if ("true".equals(AppUtils.getPreference("ads_chat_activity_native_advanced", "true"))
                    && AppUtils.isNotEmpty(App.getInstance().getString(R.string.ads_native_express_chat_message_id))
                    && (App.getInstance().getContentAd() != null || App.getInstance().getAppInstallAd() != null)) {
                // Both limits are read as text and parsed on each call; a non-numeric value throws
                // and is reported, skipping the ad.
                int adLimitUpper = Integer.parseInt(AppUtils.getPreference("nativeAdsUpperLimit", "48"));
                int adLimitLower = Integer.parseInt(AppUtils.getPreference("nativeAdsLowerLimit", "20"));

                if (nativeAdInterval == -1) {
                    nativeAdInterval = adLimitUpper;
                }
                if (nativeAdInterval != -100) {
                    // Checked before the new message is added: with limits 48 and 20 the first ad
                    // comes at size 48, the interval becomes max(20, 48*3>>2) = 36, then 27, then
                    // 20.
                    if ((messages.size() % nativeAdInterval) == 0) {
                        if (nativeAdInterval > adLimitLower) {
                            nativeAdInterval = Math.max(adLimitLower, (nativeAdInterval * 3) >> 2);
                        } else {
                            nativeAdInterval = adLimitLower;
                        }
                        // A content ad is preferred when both formats are cached.
                        if (App.getInstance().getContentAd() != null) {
                            messages.add(new ChatMessage("", 0L, 4));
                        } else {
                            messages.add(new ChatMessage("", 0L, 6));
                        }
                        notifyItemInserted(messages.size() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Gives an overlay a 40% black background, oval for the cancel button and a rounded rectangle
     * otherwise.
     */
    private void applyProgressStyle(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(activity.getResources().getColor(R.color.black_40_percent));
        if (view.getId() == R.id.progress_cancel_lay) {
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            drawable.setShape(GradientDrawable.RECTANGLE);
        }
        // The radius is half the loader height, e.g. a 48 px loader gives 24 px so the rectangle
        // gets round ends; an oval ignores it.
        drawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.progress_media_loader_height) / 2);
        AppUtils.setBackground(view, drawable);
    }

    private void loadImage(final ChatMessage message, final ReceivedImageViewHolder receivedImage) {
        // The headers match those used for sent images; the request is built first and only
        // started by the into call at the end.
        DrawableRequestBuilder<GlideUrl> glideRequestBuilder = Glide.with(activity).load(new GlideUrl(message.getText(),
                new LazyHeaders.Builder()
                        .addHeader("x-token", AppUtils.getPreference("x-token", ""))
                        .addHeader("user-id", AppUtils.getPreference("user-id", ""))
                        .build()));

        // Status 4 is a loaded image with no overlay, 2 is downloading with progress shown, and 5
        // shows the download button over the stored preview.
        switch (message.getStatus()) {
            case 4:
                receivedImage.downloadLayout.setVisibility(View.GONE);
                receivedImage.progressLayout.setVisibility(View.GONE);
                break;
            case 2:
                receivedImage.downloadLayout.setVisibility(View.GONE);
                receivedImage.progressLayout.setVisibility(View.VISIBLE);
                if (AppUtils.isNotEmpty(message.getPreview())) {
                    MediaHelper.getInstance().loadPreview(receivedImage.imageView, message.getPreview());
                }

                // The center crop applies only while downloading, and only when the image_centered
                // preference is "true" (its default).
                if ("true".equals(AppUtils.getPreference("image_centered", "true"))) {
                    glideRequestBuilder.centerCrop();
                }
                break;
            case 5:
                receivedImage.downloadLayout.setVisibility(View.VISIBLE);
                receivedImage.progressLayout.setVisibility(View.GONE);
                if (AppUtils.isNotEmpty(message.getPreview())) {
                    MediaHelper.getInstance().loadPreview(receivedImage.imageView, message.getPreview());
                }
                break;
        }
        // Using the current drawable as placeholder and error image keeps the preview on screen
        // during and after a failed load.
        if (AppUtils.isNotEmpty(receivedImage.imageView.getDrawable())) {
            glideRequestBuilder.placeholder(receivedImage.imageView.getDrawable());
            glideRequestBuilder.error(receivedImage.imageView.getDrawable());
        }
        glideRequestBuilder.listener(new RequestListener<GlideUrl, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                try {
                    if (message.getStatus() != 2) {
                        receivedImage.downloadLayout.setVisibility(View.GONE);
                        receivedImage.progressLayout.setVisibility(View.VISIBLE);
                        message.setStatus(2);
                    }
                } catch (Exception e1) {
                    CrashReport.report(e1);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                try {
                    // A preview file is saved only for images that arrived by download, and its
                    // path is stored on the message for later binds.
                    if (message.getStatus() == 2) {
                        try {
                            String path = MediaHelper.getInstance().createPreview(resource);
                            if (AppUtils.isNotEmpty(path)) {
                                message.setPreview(path);
                            }
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                    // The drawable is set here because returning true stops Glide from setting the
                    // target itself; the row then becomes status 4.
                    receivedImage.imageView.setImageDrawable(resource);
                    receivedImage.downloadLayout.setVisibility(View.GONE);
                    receivedImage.progressLayout.setVisibility(View.GONE);
                    message.setStatus(4);
                } catch (Exception e) {
                    CrashReport.report(e);
                }
                return true;
            }
        });
        glideRequestBuilder.into(receivedImage.imageView);
    }

    /**
     * Binds the cached app install ad into its row, then clears the cache and asks the App for
     * another, so each loaded ad fills one row.
     */
    private void populateAppInstallAd(NativeAppInstallAdView adView) {
        NativeAppInstallAd appInstallAd = App.getInstance().getAppInstallAd();

        VideoController vc = appInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // Each asset view is registered with the ad view before setNativeAd so the ad can track
        // them.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Video ads use the media view and hide the static image; otherwise the first image asset
        // is shown and the media view is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(appInstallAd.getImages().get(0).getDrawable());
        }
        // Missing price, store or rating are made INVISIBLE rather than GONE, so the row keeps its
        // layout.
        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
        }

        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(appInstallAd);
        App.getInstance().setAppInstallAd(null);
        App.getInstance().loadNativeAd();
    }

    /**
     * Binds the cached content ad the same way as the app install ad, then clears the cache and
     * requests a fresh ad.
     */
    private void populateContentAd(NativeContentAdView adView) {
        NativeContentAd nativeContentAd = App.getInstance().getContentAd();

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown, and an empty list leaves the image view as inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
        App.getInstance().setContentAd(null);
        App.getInstance().loadNativeAd();
    }
}
