/*
 * Customizes a Tencent IM ChatLayout by turning off file sending, adding splash-picture and
 * life-ju entries to the input panel's "more" page, and installing a drawer for custom messages.
 * customizeChatLayout stores the activity, chat info and click callback in static fields, and the
 * action handlers and CustomMessageDraw read them from there, so it must run before either is
 * used. The splash-picture action opens an amount dialog and posts the chosen number in an
 * EvenSiMAAGE event. The life-ju action posts an EventLifeJu once the user confirms, and in group
 * chats only after a role check. CustomMessageDraw decodes each custom element's JSON into
 * CustomMessageData and, based on its version, inflates either a clickable splash-picture view or
 * a life-ju view that opens an answer page in WebActivity.
 */
package com.jallavel.youfushejiao.chat.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.jallavel.common.UserExt;
import com.jallavel.common.utils.LogUtils;
import com.jallavel.common.utils.SPUtil;
import com.jallavel.common.utils.ToastUtils;
import com.jallavel.common.web.WebActivity;
import com.jallavel.youfushejiao.chat.R;
import com.jallavel.youfushejiao.chat.bean.EvenSiMAAGE;
import com.jallavel.youfushejiao.chat.bean.EventLifeJu;
import com.jallavel.youfushejiao.chat.ui.SeeViewActivity;
import com.jallavel.youfushejiao.chat.ui.dialog.LifeJuAnswerHintDialog;
import com.jallavel.youfushejiao.chat.ui.dialog.LifeJuHintDialog;
import com.jallavel.youfushejiao.mine.ui.dialog.SplashPicHintDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面的布局帮助类,用于聊天界面的各部分内容进行自定义
 */
public class ChatLayoutHelper {

    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    /**
     * The static fields below are process-wide: each customizeChatLayout call and each action
     * click overwrites them, so they hold only the most recent chat's values.
     */
    private static ChatInfo chatInfo;
    private static Activity context;
    /**
     * Last amount returned by the splash-picture dialog; it stays null until that dialog's
     * callback first runs.
     */
    private static Integer numberMoney;
    private static ChatLayoutHelper.SplashPicClickCallBack mSplashPicClickCallBack;

    /**
     * Registers the custom-message drawer, removes the file-send entry, then appends two actions
     * to the "more" page in the order they are added.
     */
    public static void customizeChatLayout(Activity context, ChatLayout layout, ChatInfo chatInfo,
                                           ChatLayoutHelper.SplashPicClickCallBack
                                                   splashPicClickCallBack) {

        ChatLayoutHelper.context = context;
        ChatLayoutHelper.chatInfo = chatInfo;
        ChatLayoutHelper.mSplashPicClickCallBack = splashPicClickCallBack;
        // Created after the three assignments above because its field initializers copy the static
        // context, chatInfo and callback at construction; created earlier, it would capture the
        // previous chat's values or null.
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());

        InputLayout inputLayout = layout.getInputLayout();

        inputLayout.disableSendFileAction(true);

        // 通过addAction方法可自定义"更多"页面
        InputMoreActionUnit unit = new InputMoreActionUnit();
        unit.setIconResId(R.drawable.shantu_inputlayout);
        unit.setTitleId(R.string.test_custom_action_shantu);
        // Restores this screen's activity and chat before opening the dialog, because another
        // customizeChatLayout call may have replaced the static fields since, and toSendsSplashPic
        // reads them from there.
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出发送闪图的提示对话框
                ChatLayoutHelper.context = context;
                ChatLayoutHelper.chatInfo = chatInfo;
                toSendsSplashPic();
            }
        });
        inputLayout.addAction(unit);

        InputMoreActionUnit unit1 = new InputMoreActionUnit();
        unit1.setIconResId(R.drawable.ssj_logo);
        unit1.setTitleId(R.string.test_custom_life);
        // Same restore-then-call pattern as the first action, for the life-ju flow.
        unit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLayoutHelper.context = context;
                ChatLayoutHelper.chatInfo = chatInfo;
                toSendLifeJu();
            }
        });
        inputLayout.addAction(unit1);

    }


    /**
     * Opens the amount dialog; its Function1 receives the chosen integer, records it in
     * numberMoney and posts it wrapped in EvenSiMAAGE on the default EventBus.
     */
    private static void toSendsSplashPic() {
        SplashPicHintDialog splashPicHint = new SplashPicHintDialog(context, new Function1<Integer, Unit>() {

            @Override
            public Unit invoke(Integer integer) {
                numberMoney = integer;
                LogUtils.Companion.d(" toSendsSplashPic", "  num    " + String.valueOf(numberMoney));
                // No message is sent here; the event only hands the amount to an EventBus
                // subscriber.
                EventBus.getDefault().post(new EvenSiMAAGE(numberMoney));
                return null;
            }
        });
        splashPicHint.showDialogCentre();
    }

    /**
     * Group chats first fetch the caller's own membership asynchronously to check the role, while
     * one-to-one chats go straight to the dialog; both paths post the same EventLifeJu on confirm
     * and differ only in hint text.
     */
    private static void toSendLifeJu() {
        // Copied into a final local so the anonymous callbacks keep the activity current at call
        // time, even if the static field changes before the async reply arrives.
        final Activity context = ChatLayoutHelper.context;
        if (chatInfo.getType() == TIMConversationType.Group) {
            String groupId = chatInfo.getId();
            // The reply comes back through this callback and nothing after the call waits for it;
            // on error only a toast with the SDK message is shown and no dialog opens.
            TIMGroupManager.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtils.Companion.showShortToast("获取群成员信息失败：" + s);
                }

                // Any role other than 400 gets a toast and no dialog.
                @Override
                public void onSuccess(TIMGroupSelfInfo v2TIMGroupMemberFullInfo) {
                    //成功
                    // 角色 400 为群主
                    if (v2TIMGroupMemberFullInfo.getRole() == 400) {
                        // The Function0 posts a payload-free EventLifeJu; the group hint text is
                        // the only difference from the one-to-one branch below.
                        LifeJuHintDialog lifeJuHint = new LifeJuHintDialog(context, "群聊交友生死局消费30友福币，48小时内未完成答题或者答题分数不达到及格分的将被剔除群聊。", new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                EventBus.getDefault().post(new EventLifeJu());
                                return null;
                            }
                        });
                        lifeJuHint.showDialogCentre();
                    } else {
                        ToastUtils.Companion.showShortToast("只有群主可以发送生死局消息");
                    }
                }

            });

        } else {
            // One-to-one branch: no role check, the dialog opens at once with the friend-specific
            // hint.
            LifeJuHintDialog lifeJuHint = new LifeJuHintDialog(context, "使用20友福币给好友发送问题答卷，48小时内,回答打分不足或者不回答的好友，互删好友。", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    EventBus.getDefault().post(new EventLifeJu());
                    return null;
                }
            });
            lifeJuHint.showDialogCentre();
        }
    }

    /**
     * 自定义消息具体内容实体及Gson解析
     */
    public static class CustomMessageData {
        /**
         * Kept as a string; only the version 1 constructor sets it, and the click handler
         * substitutes "0" when it is null.
         */
        String money;

        /**
         * For version 1, the picture reference passed to SeeViewActivity or the callback;
         * otherwise the answer page URL, to which "&answerId=" plus the reader's id is appended,
         * so it is expected to already contain a query string.
         */
        String link;
        /**
         * Selects the drawing: 1 is the splash picture, and any other value is drawn as life-ju,
         * whether that is 2 from the link-only constructor or 0 when the JSON omits the field.
         */
        int version;
        /**
         * Sender's id, taken from the current user when the payload is built; the drawer compares
         * it with the reader's id to tell own messages from others'.
         */
        String userId;
        String headImageUrl;

        /**
         * Splash-picture payload: version 1, stamped with the current user's id and avatar URL.
         */
        public CustomMessageData(String money, String link) {
            this.money = money;
            this.link = link;
            this.version = 1;
            this.userId = UserExt.Companion.getINSTANCE().getUserId();
            this.headImageUrl = UserExt.Companion.getINSTANCE().getFaceUrl();
            LogUtils.Companion.d("userId", userId);
        }

        /**
         * Life-ju payload: version 2 with no money, otherwise stamped like the first constructor.
         */
        public CustomMessageData(String link) {
            this.link = link;
            this.version = 2;
            this.userId = UserExt.Companion.getINSTANCE().getUserId();
            this.headImageUrl = UserExt.Companion.getINSTANCE().getFaceUrl();
        }


        /**
         * Used only in log output; headImageUrl is left out.
         */
        @Override
        public String toString() {
            return "CustomMessageData{" +
                    "money='" + money + '\'' +
                    ", link='" + link + '\'' +
                    ", version='" + version + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }

    /**
     * 闪图消息点击回调接口
     */
    public interface SplashPicClickCallBack {
        /**
         * Receives the amount ("0" when absent), the sender id and the link when another user's
         * splash picture is tapped.
         */
        void clickSplashPic(String money, String userId, String link);
    }


    /**
     * 自定义消息的绘制：version 为 1 时显示闪图消息，否则显示生死局消息
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        /**
         * Copied from the static fields when the drawer is constructed, so each drawer keeps the
         * chat it was created for even after customizeChatLayout runs again.
         */
        private final Activity context = ChatLayoutHelper.context;
        private final ChatInfo chatInfo = ChatLayoutHelper.chatInfo;
        private final ChatLayoutHelper.SplashPicClickCallBack mSplashPicClickCallBack =
                ChatLayoutHelper.mSplashPicClickCallBack;

        /**
         * Called for each custom message shown; non-custom elements and payloads that fail to
         * decode are skipped with no view added.
         */
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {

            if (!(messageInfo.getElement() instanceof TIMCustomElem)) {
                return;
            }

            TIMCustomElem customElem = (TIMCustomElem) messageInfo.getElement();

            // 解析自定义消息中的json数据
            CustomMessageData customMessageData = null;
            try {
                // Bytes are decoded with the platform default charset. Gson fills fields straight
                // from the JSON without running either constructor, so absent fields stay null or
                // 0; for example {"link":"x"} yields version 0 and is drawn as a life-ju message.
                customMessageData = new Gson().fromJson(new String(customElem.getData()), CustomMessageData.class);
            } catch (Exception e) {
                // A parse error is only logged and leaves customMessageData null, which the check
                // below turns into an early return.
                LogUtils.Companion.e(TAG, "invalid json: " + new String(customElem.getData()));
            }

            // Also covers empty input, for which Gson returns null rather than throwing.
            if (customMessageData == null) {
                LogUtils.Companion.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }

            if (customMessageData.version == 1) {
                // 显示闪图需要的View
                View rootView = LayoutInflater.from(context).inflate(R.layout.test_custom_message_splash_pic, null, false);
                parent.addMessageContentView(rootView);
                LogUtils.Companion.e(TAG, "customMessageData=" + customMessageData);
                rootView.setClickable(true);
                // Effectively final copy, needed because customMessageData is reassigned above and
                // so cannot be captured by the anonymous listener.
                CustomMessageData finalCustomMessageData = customMessageData;
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自己发的闪图直接查看，别人发的交给回调处理
                        String money = finalCustomMessageData.money == null ? String.valueOf(0) : finalCustomMessageData.money;
                        String userId = finalCustomMessageData.userId;
                        LogUtils.Companion.e(TAG, "onClick  " + userId);


                        if (userId.equals(UserExt.Companion.getINSTANCE().getUserId())) {
                            Intent intent = new Intent(context, SeeViewActivity.class);
                            // The extra named customMessageData holds only the link string, not
                            // the whole payload.
                            intent.putExtra("customMessageData", finalCustomMessageData.link);
                            context.startActivity(intent);
                        } else {
                            // With no callback registered, a tap on another user's picture does
                            // nothing.
                            if (mSplashPicClickCallBack != null) {
                                mSplashPicClickCallBack.clickSplashPic(money, userId, finalCustomMessageData.link);
                            }
                        }
                    }
                });
            } else {
                LogUtils.Companion.e(TAG, "customMessageData=" + customMessageData);
                // 显示生死局需要的View
                View rootView = LayoutInflater.from(context).inflate(R.layout.test_custom_life_ju_link, null, false);
                // The bubble is forced to 150 x 60 dp; TUIKitDialog instances are created only to
                // reach their dp2px conversion.
                RelativeLayout relativeLayout = rootView.findViewById(R.id.rl_shengsiju_bg);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        new TUIKitDialog(context).dp2px(150),
                        new TUIKitDialog(context).dp2px(60)));
                //对方发送的消息使用左侧背景
                try {
                    // Here the reader's id comes from the userInfo JSON in shared preferences, not
                    // from UserExt as in the splash branch; if parsing or the userId lookup throws
                    // JSONException, the trace is printed and the layout's default background
                    // stays.
                    JSONObject userInfoJSON = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                    if (!userInfoJSON.getString("userId").equals(customMessageData.userId)) {
                        relativeLayout.setBackgroundResource(R.drawable.shengsiju_left);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                parent.addMessageContentView(rootView);

                // Captured for the listener and read only when the confirm callback runs.
                String url = customMessageData.link;

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //回答问题
                        String answerUserName = "";
                        // The hint depends on the drawer's captured chat type, not on the message
                        // itself.
                        if (chatInfo.getType() == TIMConversationType.Group) {
                            answerUserName = "群主发起交友生死局，请于48小时内完成答题，未达到及格分数，或未在规定时间完成答题，将被踢出本群。";
                        } else {
                            answerUserName = "您的好友向您发起交友生死局，请于48小时内完成答题，未达到及格分数，或未在规定时间完成答题，将会互删好友。";
                        }
                        LifeJuAnswerHintDialog lifeJuHint = new LifeJuAnswerHintDialog(context,
                                answerUserName, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Plain concatenation: for link L and reader id 42, the page
                                // opened is L&answerId=42.
                                String param = "&answerId=";
                                param = param + UserExt.Companion.getINSTANCE().getUserId();
                                String webUrl = url + param;

                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("webUrl", webUrl);
                                // Started for result with request code 100, so the activity given
                                // to customizeChatLayout receives the outcome in onActivityResult.
                                context.startActivityForResult(intent, 100);
                                return null;
                            }
                        });
                        lifeJuHint.showDialogCentre();

                    }
                });
            }

        }
    }


}
