/*
 * Shows the stored user name and cache size, and opens the follow list, feedback, about and
 * password-change screens. Clearing the cache goes through a confirm dialog and then
 * ClearMemDialog, whose completion resets the size label. Logout shows LogoutDialog, registers
 * LogoutBroadcaseReceiver, asks JPush to delete the alias under a fresh sequence number, and stops
 * push. The receiver then unregisters itself and dismisses the dialog; when the reply matches that
 * sequence with an empty alias, it wipes the token, user id and name and notifies the
 * OnLogoutListener. onResume and onPause report page start and end to the analytics agent.
 */
package com.meldebex.yuqing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.meldebex.myinterface.OnLogoutListener;
import com.meldebex.widgt.CircleImageView;
import com.meldebex.widgt.ClearMemDialog;
import com.meldebex.widgt.IOSAlertDialog;
import com.meldebex.widgt.LogoutDialog;
import com.meldebex.yuqing.R;
import com.meldebex.yuqing.activity.AboutActivity;
import com.meldebex.yuqing.activity.AttentionActivity;
import com.meldebex.yuqing.activity.FeedbackActivity;
import com.meldebex.yuqing.activity.ForgetActivity;
import com.meldebex.yuqing.utils.ConfigManager;
import com.meldebex.yuqing.utils.ConstantUtil;
import com.meldebex.yuqing.utils.FileUtils;
import com.meldebex.yuqing.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 设置
 */
public class PersonalFragment extends BaseFragment {

    private View root = null;
    // UI
    private CircleImageView headImg = null;
    private TextView name = null;
    private RelativeLayout
            myFavor = null,// 我的关注
            changePwd = null,// 修改密码
            aboutUs = null,// 关于我们
            feedback = null,
            exit = null,// 退出
            clearMem = null;//清除缓存
    private TextView memCache;
    /**
     * Set from outside through setOnLogoutCallback; it is only called after a successful logout
     * reply.
     */
    private OnLogoutListener callback;//回调个监听者，注销登陆操作
    private LogoutDialog logoutDialog;//注销的dialog
    /**
     * Sequence number of the latest alias-delete request; it is replaced on each logout tap, and a
     * reply is only acted on if it carries this value.
     */
    private int JPUSH_SEQ = ConstantUtil.getJpushSequence();//当前极推生成的序列号，用来判断收到的极推消息是否属于本次操作
    /**
     * A new receiver is created on each logout tap, and it unregisters itself on its first
     * broadcast.
     */
    private LogoutBroadcaseReceiver bReceiver;//注销的广播接收者

    /**
     * fragment中的生命周期管理，仅提供了数据统计的处理
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPageStart and onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("PersonalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.personal_layout, container, false);
        initView();
        initData();
        return root;
    }

    /**
     * 注册生成的广播
     */
    private void regeistReceiver() {
        // Only broadcasts carrying the app's JPush action constant reach this receiver.
        bReceiver = new LogoutBroadcaseReceiver();
        IntentFilter filter = new IntentFilter(ConstantUtil.INTENT_ACTION_JPUSH);
        if (getActivity() != null) {
            // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED stops other apps from
            // delivering to this receiver, while older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(bReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(bReceiver, filter);
            }
        }
    }

    /**
     * 注销生成的广播
     */
    private void unRegistReceiver() {
        // Skipped when the fragment is detached, because getActivity() is null then.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(bReceiver);
        }
    }

    private void initData() {
        name.setText(ConfigManager.instance(getActivity()).getUserName());// 姓名
        // The label shows the combined size of the external and internal cache directories,
        // formatted by FileUtils.getAutoFileOrFilesSize.
        memCache.setText(FileUtils.getAutoFileOrFilesSize(getActivity().getExternalCacheDir(), getActivity().getCacheDir()));// 缓存
    }

    /**
     * 初始化各种View
     */
    private void initView() {
        headImg = (CircleImageView) root.findViewById(R.id.headImg);// 头像
        name = (TextView) root.findViewById(R.id.name);// 用户名
        myFavor = (RelativeLayout) root.findViewById(R.id.my_favor);// 我的关注
        changePwd = (RelativeLayout) root.findViewById(R.id.changePwd);// 修改密码
        feedback = (RelativeLayout) root.findViewById(R.id.feedback);// 反馈
        aboutUs = (RelativeLayout) root.findViewById(R.id.aboutUs);// 关于我们
        clearMem = (RelativeLayout) root.findViewById(R.id.clearMem);// 清除缓存
        exit = (RelativeLayout) root.findViewById(R.id.exit);// 退出
        memCache = (TextView) root.findViewById(R.id.memCache);// 当前缓存
        // 监听
        myFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 我的关注
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 反馈
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关于我们
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });
        changePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 修改密码
                Intent intent = new Intent(getActivity(), ForgetActivity.class);
                // ForgetActivity is reused for changing the password; the title extra tells it
                // which screen to show.
                intent.putExtra("title", "修改密码");
                startActivity(intent);
            }
        });

        clearMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除缓存
                IOSAlertDialog dialog = new IOSAlertDialog(getActivity());
                dialog.setTitle("删除提示");
                dialog.setMessage("确定清除缓存吗");
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The actual clearing runs in ClearMemDialog. The label is set to "0B"
                        // when that dialog reports completion, rather than being measured again.
                        ClearMemDialog dialog = new ClearMemDialog(getActivity());
                        dialog.setListener(new ClearMemDialog.ClearMemListener() {
                            @Override
                            public void onComplete() {
                                memCache.setText("0B");
                            }
                        });
                        dialog.show();
                    }
                });
                dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 取消时不做处理
                    }
                });
                dialog.show();

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 注销操作前，注册广播，判断注销回调结果，进行相应的数据处理
                logoutDialog = new LogoutDialog(getActivity());
                logoutDialog.show();
                // The receiver is registered before deleteAlias is called, so the result broadcast
                // has somewhere to go.
                regeistReceiver();
                // A fresh sequence number per tap lets onReceive tell this request's result from
                // that of an earlier tap.
                JPUSH_SEQ = ConstantUtil.getJpushSequence();
                JPushInterface.deleteAlias(getActivity(), JPUSH_SEQ); //调用极光推送删除别名，结果通过广播返回
                // Push is stopped right after the alias request, whatever that request's outcome.
                JPushInterface.stopPush(getActivity().getApplicationContext());//用来关闭推送
            }
        });
    }

    /**
     * 设置注销回调的监听
     *
     * @param cb
     */
    public void setOnLogoutCallback(OnLogoutListener cb) {
        // Without a callback, stored credentials are still cleared on success, but no caller is
        // informed.
        callback = cb;
    }

    /**
     * 广播接收者类，收到极推的注销结果后关闭dialog，并在注销成功时清空用户数据
     */
    class LogoutBroadcaseReceiver extends BroadcastReceiver {

        /**
         * Unregisters itself and closes the dialog on the first broadcast it gets, so each logout
         * tap handles one result; another tap registers a new receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播说明本次注销操作已有结果，取消注册广播
            unRegistReceiver();
            //注销的对话框关闭
            logoutDialog.dismiss();
            JPushMessage jPushMessage = (JPushMessage) intent.getSerializableExtra("data");
            // Success needs both an empty alias and this tap's sequence. A matching sequence with
            // a non-empty alias shows the failure toast, and a reply with another sequence only
            // closes the dialog.
            if (TextUtils.isEmpty(jPushMessage.getAlias()) && jPushMessage.getSequence() == JPUSH_SEQ) {
                //当前操作为注销，且注销成功，此时需将用户名，token等数据重置
                ConfigManager.instance(getActivity()).setAccessToken("");
                // Token, user id and name are overwritten with empty strings rather than removed.
                ConfigManager.instance(getActivity()).setUserId("");
                ConfigManager.instance(getActivity()).setUserName("");
                if (callback != null) {//将此操作回调给调用者
                    callback.logout();
                }
            } else if (jPushMessage.getSequence() == JPUSH_SEQ) {
                ToastUtils.makeText(context, "用户注销失败", Toast.LENGTH_SHORT);
            }
        }
    }
}
