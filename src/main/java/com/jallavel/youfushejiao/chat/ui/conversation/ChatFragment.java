/*
 * Hosts one IM conversation screen and adds app-specific flows on top of the SDK chat layout:
 * add-friend prompts, a paid picture message, a web quiz result and cleanup for online-match
 * chats. Each flow starts from an EventBus event or a layout callback. It then either calls the
 * app server with an AES-encrypted JSON body or opens another screen for a result.
 * onActivityResult routes the returned data back into a custom message sent through mChatLayout.
 * The fields carry state between these steps: moneyTest links the picture request to its later
 * message, and isAgreeAdd decides in onDestroy whether the matched friend is deleted.
 */
package com.jallavel.youfushejiao.chat.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.base.BaseIMFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.jallavel.common.UserExt;
import com.jallavel.common.global.AgreeAddFriendEvent;
import com.jallavel.common.global.ChatLayoutClickEvent;
import com.jallavel.common.global.OnlineMatchApplyAddFriendEvent;
import com.jallavel.common.utils.AESUtils;
import com.jallavel.common.utils.HttpUtils;
import com.jallavel.common.utils.LogUtils;
import com.jallavel.common.utils.ProgressDialogUtils;
import com.jallavel.common.utils.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.jallavel.common.web.WebActivity;
import com.jallavel.common.weight.GlideEngine;
import com.jallavel.youfushejiao.chat.R;
import com.jallavel.youfushejiao.chat.bean.EvenSiMAAGE;
import com.jallavel.youfushejiao.chat.bean.EventLifeJu;
import com.jallavel.youfushejiao.chat.helper.ChatLayoutHelper;
import com.jallavel.youfushejiao.chat.ui.AddFriendtActivity;
import com.jallavel.youfushejiao.mine.ui.dialog.SplashPicLookRedPackDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to ChatLayoutHelper as the SplashPicClickCallBack, so taps on picture messages
 * built by the helper arrive in clickSplashPic.
 */
public class ChatFragment extends BaseIMFragment implements ChatLayoutHelper.SplashPicClickCallBack{
    private static final String TAG = "ChatFragment";
    /**
     * Request code for the web page opened by onLifeJuEvent; onActivityResult treats its result as
     * a URL to send.
     */
    public static final int LIFE_JU_REQUEST_CODE = 100;
    /**
     * Either a request code or a result code equal to this makes onActivityResult finish the host
     * activity when the result is not RESULT_OK.
     */
    public static final int DEFAULT_CODE = 333;

    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private SendSplashPicModel mViewModel;
    /**
     * Set only by AgreeAddFriendEvent; while false, onDestroy deletes an online-match friend.
     */
    private Boolean isAgreeAdd = false;
    /**
     * Amount from the last EvenSiMAAGE event, held until the uploaded picture comes back and is
     * sent with it.
     */
    private int moneyTest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The host must supply a ChatInfo under the "chatInfo" argument; without it no view is
        // created and initView never runs.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return null;
        }

        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        // The view model is scoped to this fragment, so its upload result is delivered only to the
        // observer registered here.
        mViewModel = ViewModelProviders.of(this).get(SendSplashPicModel.class);
        mViewModel.setContext(getContext());
        initView();
        //用户选择图片回调
        mViewModel.getImagePhoto().observe(this, new Observer<String>() {
            // Runs whenever the view model publishes a string on getImagePhoto; that string is
            // paired with moneyTest and sent as one custom message.
            @Override
            public void onChanged(String userInfo) {
                LogUtils.Companion.d("onCreateView"," userInfo    "+userInfo);
                // moneyTest is turned into text by concatenation, so an amount of 5 goes into the
                // JSON as "5".
                String data = new Gson().toJson(new ChatLayoutHelper.CustomMessageData(moneyTest+"",userInfo));
                MessageInfo info = MessageInfoUtil.buildCustomMessage(data);
                mChatLayout.sendMessage(info, false);
            }
        });
        return mBaseView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so no event handler below runs
        // while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnlineMatchApplyAddFriendEvent event) {
        // Swaps the add-friend prompt for the selection prompt inside the chat layout.
        mChatLayout.getAddRelativeLayout().setVisibility(View.GONE);
        mChatLayout.getSelectRelativeLayout().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AgreeAddFriendEvent event) {
        // Also delivered when agreeAddFriend posts this event itself on success.
        isAgreeAdd = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenSiMAAGE event) {
        // Saved first because the amount is needed only after the gallery and the upload have both
        // finished.
        moneyTest = event.getMoney();
        // Opens the gallery for a single compressed image; the result comes back to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeJuEvent(EventLifeJu eventLifeJu) {
        String userID = UserExt.Companion.getINSTANCE().getUserId();
        String toId = mChatInfo.getId();
        // The type parameter is 2 for a group conversation and 1 for any other type, followed by
        // the current user id and the conversation id.
        String webUrl = "http://www.app.example:8001/dati/index.html?type=" +( mChatInfo.getType() == TIMConversationType.Group ? 2 : 1) + "&userId=" + userID +"&toId=" + toId;
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("webUrl",webUrl);
        startActivityForResult(intent,LIFE_JU_REQUEST_CODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatLayoutClickEvent event) {
        // Click type 1 sends a friend request, 2 accepts one, and 3 only hides the prompt; any
        // other value is ignored.
        if (event.getClickType() == 1) {
            try {
                // The current user id is read from the JSON stored under "userInfo"; if it is
                // missing or malformed, the JSONException is caught and no request is sent.
                JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                String userId = jsonObject.getString("userId");
                sendAddFriend(userId,event.getChatId(),event.getRelativeLayout());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (event.getClickType() == 2) {
            try {
                JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                String userId = jsonObject.getString("userId");
                agreeAddFriend(userId,event.getChatId(),event.getRelativeLayout());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (event.getClickType() == 3) {
            event.getRelativeLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Posts {userId, toId} to the server and hides the tapped prompt once the server reports
     * success.
     */
    private void sendAddFriend(String userId,String toId,RelativeLayout relativeLayout) {
        JSONObject jsonObject = new JSONObject();
        String paramsString = "";
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("toId", toId);
            // The server receives only this encrypted string, not the plain JSON.
            paramsString = AESUtils.aesEncryptString(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlString = "http://www.app.example:8080/UserSearch/pushMatchingAddFriend";
        // The true flag here matches the dismissProgress call on success, which closes the
        // progress dialog when the request completes.
        HttpUtils.getInstance().postJson(getActivity(), true, urlString, paramsString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissProgress();
                relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape as sendAddFriend, sent to the accept endpoint.
     */
    private void agreeAddFriend(String userId,String toId,RelativeLayout relativeLayout) {
        JSONObject jsonObject = new JSONObject();
        String paramsString = "";
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("toId", toId);
            paramsString = AESUtils.aesEncryptString(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlString = "http://www.app.example:8080/UserSearch/pushMatchingAddFriendByYesOrNo";
        HttpUtils.getInstance().postJson(getActivity(), true, urlString, paramsString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Posting here sets isAgreeAdd on this fragment, so onDestroy keeps the new
                // friend.
                EventBus.getDefault().post(new AgreeAddFriendEvent());
                ProgressDialogUtils.dismissProgress();
                relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (request 188, RESULT_CANCELED) fails this test, and because 188 and 0
        // both differ from DEFAULT_CODE, nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The gallery was limited to one image, so only the first entry is used.
                LocalMedia localMedia = selectList.get(0);
                String imagePath = localMedia.getPath();
                // The compressed file is uploaded when it exists, and the original path otherwise.
                if (localMedia.isCompressed()) {
                    imagePath = localMedia.getCompressPath();
                }
                mViewModel.userUploadFile(imagePath);
            } else if (requestCode == LIFE_JU_REQUEST_CODE) {
                // The web page returns the URL to send under the "lifeUrl" extra.
                String lifeUrl = data.getStringExtra("lifeUrl");
                ChatLayoutHelper.CustomMessageData customMessageData = new ChatLayoutHelper.CustomMessageData(lifeUrl);
                String data2 = new Gson().toJson(customMessageData);
                MessageInfo info = MessageInfoUtil.buildCustomMessage(data2);
                mChatLayout.sendMessage(info, false);
                // When the message send succeeds, the peer is then blacklisted through addBlack.
                mChatLayout.setOnSendMessageSuccess(new AbsChatLayout.OnSendMessageSuccessCallback() {
                    @Override
                    public void success() {
                        addBlack();
                    }
                });
            }
        }else if (requestCode == DEFAULT_CODE || resultCode == DEFAULT_CODE) {
            // For example, a result code of 333 from any request closes the chat.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // The chat is left before the online-match cleanup and before super.onDestroy.
        mChatLayout.exitChat();
        if (!isAgreeAdd) {
            // Only chats whose remark contains the online-match marker, and whose request was not
            // accepted here, trigger deletion of the friend on the server.
            if (!StringUtils.isEmpty(mChatInfo.getRemark()) && mChatInfo.getRemark().contains("在线匹配")) {
                try {
                    JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                    deleteFriend(jsonObject.getString("userId"),mChatInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
        Log.i("LogUtil","onDestroy");
    }

    /**
     * The false flag passes no progress indicator, and the success callback does not dismiss one.
     */
    private void deleteFriend(String userId, String friendId) {
        JSONObject jsonObject = new JSONObject();
        String paramsString = "";
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("friendId", friendId);
            paramsString = AESUtils.aesEncryptString(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlString = "http://www.app.example:8080/FriendManage/deleteFriendForMatching";
        HttpUtils.getInstance().postJson(getActivity(), false, urlString, paramsString, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("LogUtil","删除好友");
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // The local conversation is removed only when the response JSON has code 200;
                    // a different code or unparsable text leaves it in place.
                    if (jsonObject1.getInt("code") == 200) {
                        ConversationManagerKit.getInstance().deleteConversation(friendId,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by ChatLayoutHelper when a picture message is tapped; the money, sender and link come
     * from that message.
     */
    @Override
    public void clickSplashPic(String money,String userId,String link) {
        new SplashPicLookRedPackDialog(getContext(), money,new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogUtils.Companion.d("clickSplashPic"," clickSplashPic   "+money);
                // Runs only after the user confirms in the dialog; the string coinCheck returns is
                // passed on to AddFriendtActivity.
                mViewModel.coinCheck(money,userId,link, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String customMessageData) {
                        Intent intent = new Intent(getContext(), AddFriendtActivity.class);
                        intent.putExtra("customMessageData", customMessageData);
                        getContext().startActivity(intent);
                        return null;
                    }
                });
                return null;
            }
        }).showDialogCentre();
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // initDefault runs before the helper customises the layout, so the helper's settings apply
        // on top of the defaults.
        mChatLayout.initDefault();
        ChatLayoutHelper.customizeChatLayout(getActivity(), mChatLayout, mChatInfo, this);

        mChatLayout.setChatInfo(mChatInfo);
        // The group flag follows the conversation type; every non-group type is treated as
        // one-to-one.
        if (mChatInfo.getType() == TIMConversationType.Group) {
            mChatLayout.setIsGroup(true);
        } else {
            mChatLayout.setIsGroup(false);
        }
        TitleBarLayout titleBar = mChatLayout.getTitleBar();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Only one-to-one chats get a right title-bar action.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Online-match chats do not open the peer's profile.
                    if (! StringUtils.isEmpty(mChatInfo.getRemark()) && mChatInfo.getRemark().contains("在线匹配")) {
                        return;
                    }
                    topProfileActivity(mChatInfo.getId(), mChatInfo.getChatName());
                }
            });
        }

        // 获取消息面板组件
        final MessageLayout messageLayout = mChatLayout.getMessageLayout();
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // Shows the item menu at one position below the adapter position given.
                messageLayout.showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // A null message gives no sender id, so the tap is ignored.
                if (messageInfo == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(SPUtil.INSTANCE.getSharedStringData("userInfo"));
                    // Tapping one's own avatar opens nothing; other senders open their profile,
                    // with their group name card as the fallback name.
                    if (!messageInfo.getFromUser().equals(jsonObject.getString("userId"))) {
                        topProfileActivity(messageInfo.getFromUser(), messageInfo.getGroupNameCard());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a remark changed on a profile screen shows in the title when
        // the user returns.
        loadRemarkName();
        if (mChatLayout != null) {
            mChatLayout.loadApplyList();
        }
    }

    private void loadRemarkName() {
        String userId = mChatInfo.getId();
        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(userId);
        // The title changes only for a friend with a non-empty remark; otherwise the title already
        // set by the layout stays.
        if (timFriend != null && !TextUtils.isEmpty(timFriend.getRemark())) {
            mChatLayout.getTitleBar().setTitle(timFriend.getRemark(), ITitleBarLayout.POSITION.MIDDLE);
        }
    }

    private void addBlack() {
        // Only one-to-one peers are blacklisted; for a group chat nothing happens.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            List<String> users = new ArrayList<>();
            users.add(mChatInfo.getId());
            TIMFriendshipManager.getInstance().addBlackList(users, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.Companion.d(TAG,"Error code = " + i + ", desc = " + s);
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    // Sending stays disabled from the moment the blacklist succeeds until the view
                    // model's blackFriend callback re-enables it.
                    mChatLayout.setSend(false);
                    mViewModel.blackFriend(mChatInfo.getId(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            mChatLayout.setSend(true);
                            return null;
                        }
                    });
                }
            });
        }
    }

    /**
     * 进入详情页面
     */
    private void topProfileActivity(final String id, String remarkName) {
        // Routes by relationship. A friend in a group chat opens the group friend profile, and a
        // friend elsewhere opens the friend profile. A non-friend opens the add-friend screen,
        // named by remarkName or by the nickname fetched from the server. Request code 666 goes
        // with every route except the one that already has a remarkName.
        if (mChatInfo.getType() == TIMConversationType.Group && TIMFriendshipManager.getInstance().queryFriend(id) != null) {
            ARouter.getInstance().build("/chat/groupui/GroupFriendProfileActivity").withString("userId", id).withString("groupid", mChatInfo.getId()).navigation(getActivity(), 666);
        } else if (TIMFriendshipManager.getInstance().queryFriend(id) != null) {
            ARouter.getInstance().build("/chat/ui/FriendProfileActivity").withString("userId", id).navigation(getActivity(), 666);
        } else {
            if (TextUtils.isEmpty(remarkName)) {
                List<String> ids = new ArrayList<>();
                ids.add(id);
                // The nickname is fetched only when no name was passed; a fetch error does
                // nothing.
                TIMFriendshipManager.getInstance().getUsersProfile(ids, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Navigation happens only when exactly one profile comes back for the
                        // single id requested.
                        if (timUserProfiles != null && timUserProfiles.size() == 1) {
                            final TIMUserProfile timUserProfile = timUserProfiles.get(0);
                            ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                                    .withString("userId", id)
                                    .withString("userInfo", timUserProfile.getNickName())
                                    .navigation(getActivity(), 666);
                        }
                    }
                });
            } else {
                // This route starts with navigation() and no request code, so no result comes back
                // to this fragment.
                ARouter.getInstance().build("/chat/ui/group/AddChatFriendActivity")
                        .withString("userId", id)
                        .withString("userInfo", remarkName)
                        .navigation();
            }

        }
    }
}
