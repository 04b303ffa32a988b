/*
 * Shows a list dialog for one song in which the user picks the phone ring types to set it as, or,
 * when the song's ring zone has not been joined yet, a row that joins that zone. onResume works
 * out membership from cpNum and global flags, then wires the title, list, adapter and both
 * buttons. onItemClick toggles entries in the shared flags array. ItemAdapter reads that array to
 * draw checkboxes, and onClick reads it to build a three-character ring-type code. onClick then
 * sets the ring from a local path or cached file, joins the zone through ControlCmm.cpOpen, or
 * requests a download link and queues a DownloadFactory task whose completion sets the ring and
 * closes the dialog.
 */
package com.talterel.ring.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talterel.library.cmmee.data.CmResult;
import com.talterel.library.cmmee.data.CmRingDownloadResult;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.library.music.tools.FileUtils;
import com.talterel.library.music.tools.LogShow;
import com.talterel.library.music.tools.MetaDataUtils;
import com.talterel.ring.R;
import com.talterel.ring.SoftApplication;
import com.talterel.ring.activity.FriendGiveActivity;
import com.talterel.ring.download.DownLoadListener;
import com.talterel.ring.download.DownloadFactory;
import com.talterel.ring.download.DownloadFactoryTask;
import com.talterel.ring.download.DownloadInfo;
import com.talterel.ring.entity.GlobalEntity;
import com.talterel.ring.entity.SettingEntity;
import com.talterel.ring.event.BaseEvent;
import com.talterel.ring.function.controls.ControlCmm;
import com.talterel.ring.function.controls.ControlUmeng;
import com.talterel.ring.ui.DrawTextView;
import com.talterel.ring.ui.UiUtils;
import com.talterel.ring.user.UserOfferUtils;
import com.talterel.ring.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 铃音专区会员弹出框
 * 
 */
@EFragment
public class DiaFragmentCpMonthly extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    @FragmentArg
    String musicId, musicName, fileUri, signer;
    /**
     * Selects the ring zone. It picks the GlobalEntity membership flag ("" uses cpQuery, "1" uses
     * cpQuery1, any other value means not a member), the metadata key for the service id (a fixed
     * prefix followed by cpNum) and the string resource "cp_open" + cpNum shown on the join row.
     * It must not be null, because onResume calls equals on it.
     */
    @FragmentArg
    String cpNum;
    /**
     * isfree makes a confirm download fileUri directly instead of asking for a link. cpZone, when
     * GlobalEntity.crbtQuerymonth is also true, makes the non-member path ask cpRingDownlink for
     * the link using the zone's service id.
     */
    @FragmentArg
    boolean isfree, cpZone;

    /**
     * Created anew on each onResume. onItemClick calls notifyDataSetChanged on it, so rows whose
     * flags changed as a side effect of another row's click are redrawn.
     */
    ItemAdapter adapter;
    /**
     * Whether the user already belongs to the ring zone; recomputed on each onResume. It switches
     * the list between four rows (call, alarm, SMS, contacts) and five rows (join, call, alarm,
     * SMS, contacts). It also changes which flags indices onClick turns into ring codes.
     */
    boolean cpMember;
    /**
     * Checkbox states indexed by list position. In member mode, indices 0 to 2 are call, alarm and
     * SMS, and index 3 is not read. In non-member mode, index 0 is the join row and 1 to 3 are
     * call, alarm and SMS. The initial true preselects the first row in either mode. The array
     * lives in the fragment, so selections outlast the adapter rebuilt on each resume.
     */
    boolean[] flags = new boolean[] { true, false, false, false };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a bare dialog around dialog_listview. The title, list and buttons are looked up
        // later in onResume, because an AlertDialog installs its content only when shown, which
        // DialogFragment does in onStart.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_listview, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Taps outside the dialog do not close it. It closes through the cancel button, the back
        // key, or the dismiss calls made after a ring is set, a zone is joined or the contacts row
        // is chosen.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * support-v4 r7's DialogFragment has no dismissAllowingStateLoss. Dismissing the dialog runs its
     * onDismiss, which removes this fragment allowing state loss.
     */
    void dismissAllowingStateLoss() {
        // getDialog() returns null once DialogFragment has released its dialog. Download and
        // network callbacks that arrive after that therefore skip the dismiss instead of failing.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Cache file name in the form "<musicName>-<signer>.mp3"; for example, musicName "Rain" and
     * signer "Lee" give "Rain-Lee.mp3". It is set in onResume and used by onClick both to look for
     * an earlier download and as the target of new downloads, under the cache path's Download
     * folder.
     */
    String fileName;

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the isfree argument with false each time the fragment resumes, so onClick reads
        // false unless something assigns it after this point.
        isfree = false;
        // Membership is read from the global flag for this zone: cpNum "" reads
        // GlobalEntity.cpQuery, "1" reads cpQuery1, and any other value counts as non-member.
        // Reading it here on every resume lets a successful cpOpen, which sets those flags, show
        // the member rows the next time the dialog resumes.
        cpMember = cpNum.equals("") ? GlobalEntity.cpQuery : cpNum.equals("1") ? GlobalEntity.cpQuery1 : false;
        // The dialog is already showing at this point, so its child views can be found by id. All
        // the wiring below repeats on every resume, replacing the previous adapter and listeners.
        final Dialog dialog = getDialog();
        // Must be set before any confirm, because onClick and the download callbacks build file
        // paths from it.
        fileName = musicName + "-" + signer + ".mp3";
        TextView tv = (TextView) dialog.findViewById(R.id.title);
        tv.setText(musicName + "-" + signer);
        ListView lv = (ListView) dialog.findViewById(R.id.content);
        // The adapter reads cpMember and flags whenever it draws, so it has to be created after
        // cpMember is computed above.
        adapter = new ItemAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Both buttons share onClick, which tells confirm (btn_cmt) and cancel (btn_cal) apart by
        // view id.
        dialog.findViewById(R.id.btn_cmt).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cal).setOnClickListener(this);
        LogShow.e("--------->>", "振铃免费专区----------------" + isfree);
    }

    /**
     * Toggles a row's entry in flags and redraws its checkbox, except the last row in either mode,
     * which opens FriendGiveActivity and closes the dialog. In member mode the three ring-type
     * rows toggle independently. In non-member mode the join row and the ring-type rows exclude
     * each other: touching a ring type clears the join flag, and toggling the join row clears
     * every ring type. This keeps onClick's choice between joining and setting rings unambiguous.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cpMember) {
            // Positions 0 to 2 map straight to flags 0 to 2; position 3 is the contacts row, which
            // has no flag.
            if (position < 3) {
                flags[position] = !flags[position];
                // Only the clicked row changes here, so its image is updated in place and no full
                // list refresh is needed.
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.imgvStu)).setImageResource(
                            flags[position] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                }
            } else {
                // Contacts row: starts FriendGiveActivity with the extra "lauch_friend_extra" set
                // to 0, then closes this dialog so it is not left behind the new screen.
                Intent mIntent = new Intent(getActivity(), FriendGiveActivity.class);
                mIntent.putExtra("lauch_friend_extra", 0);
                getActivity().startActivity(mIntent);
                dismissAllowingStateLoss();
            }
        } else {
            // Positions 1 to 3 are call, alarm and SMS. Touching any of them drops the join
            // choice, so only ring types remain selected.
            if (position < 4 && position > 0) {
                flags[position] = !flags[position];
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.imgvStu)).setImageResource(
                            flags[position] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                }
                // Clearing flags[0] changes a row other than the one clicked, so the whole list is
                // refreshed to redraw the join checkbox.
                flags[0] = false;
                adapter.notifyDataSetChanged();
            } else if (position == 0) {
                // The join row toggles itself and clears every ring type. For example, flags
                // {false, true, false, true} become {true, false, false, false}.
                flags[position] = !flags[position];
                if (view != null) {
                    ((ImageView) view.findViewById(R.id.imgvStu)).setImageResource(
                            flags[position] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                }
                // The loop covers indices 1 to 3, the three ring types; index 0 keeps the value
                // just toggled.
                for (int i = 1; i < 4; i++) {
                    flags[i] = false;
                }
                adapter.notifyDataSetChanged();
            } else {
                // Position 4, the contacts row in non-member mode, behaves as in member mode.
                Intent mIntent = new Intent(getActivity(), FriendGiveActivity.class);
                mIntent.putExtra("lauch_friend_extra", 0);
                getActivity().startActivity(mIntent);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Cancel only closes the dialog. Confirm turns three flags into a code of '1' or '0'
     * characters in the order call, alarm, SMS, taken from indices 0 to 2 for members and 1 to 3
     * otherwise. It sets the ring at once from a local path or cached file, or else starts an
     * asynchronous link request and download. A non-member with only the join row chosen goes to
     * cpOpen instead. Each ring path posts BaseEvent("10") as onClick returns, before any download
     * has finished.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cal) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_cmt) {
            if (cpMember) {
                // Members must choose at least one ring type. The contacts row is not counted,
                // because it opens another screen rather than holding a flag.
                if (!flags[0] && !flags[1] && !flags[2]) {
                    Toast.makeText(getActivity(), "请选择一项", Toast.LENGTH_SHORT).show();
                } else {
                    // Order is call, alarm, SMS; for example, flags {true, false, true, false}
                    // give {'1', '0', '1'}. The array is final so the download callbacks below can
                    // still use it after onClick has returned.
                    final char codes[] = new char[] { flags[0] ? '1' : '0',
                            flags[1] ? '1' : '0', flags[2] ? '1' : '0' };
                    if (!fileUri.startsWith("http://")) {
                        Utils.setMyRing(getActivity(), fileUri, codes);
                        Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    } else {
                        // A remote song is first looked for at <cache path>/Download/<fileName>,
                        // the same place downloads are written. A song fetched earlier is
                        // therefore set again without a new request.
                        String filePath = MetaDataUtils.getInstance().readCachePath() + "/Download";
                        filePath += "/" + fileName;
                        if (FileUtils.isExistsFile(filePath)) {
                            Utils.setMyRing(getActivity(), filePath, codes);
                            Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        } else {
                            // Before the request, the song id and a setting flag are stored in the
                            // static SettingEntity and BaseEvent("14") is posted. The result
                            // callbacks below call UiUtils.settingFinish when the request ends.
                            SettingEntity.musicId = musicId;
                            SettingEntity.setting = true;
                            EventBus.getDefault().post(new BaseEvent("14"));
                            // With isfree the stored fileUri itself is downloaded. Otherwise the
                            // zone's service id is used to ask ControlCmm for a download link
                            // first.
                            if (isfree) {
                                DownloadInfo info = new DownloadInfo();
                                info.url = fileUri;
                                info.downFile = new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
                                // The task writes into the same cache file the lookup above
                                // checks, and hands the saved path to downLoadAfter.
                                DownloadFactory.getInst().addTask(new DownloadFactoryTask(getActivity(), info, new DownLoadListener() {
                                    @Override
                                    public void downLoadAfter(String path) {
                                        // Runs once the download completes and uses the
                                        // application context, which does not depend on the
                                        // fragment still being attached. It sets the ring with the
                                        // captured codes, records "buy_ringtone_free_v3" with
                                        // channel, song id and song name, and calls settingFinish.
                                        // It then posts the completion toast to the UI thread and
                                        // closes the dialog.
                                        Utils.setMyRing(SoftApplication.mContext, path, codes);
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                        param.put("musicId", musicId);
                                        param.put("musicName", musicName);
                                        ControlUmeng.onEvent(SoftApplication.mContext, "buy_ringtone_free_v3", param);
                                        UiUtils.settingFinish();
                                        UiUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(SoftApplication.mContext, "下载完成", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        dismissAllowingStateLoss();
                                    }
                                }));
                            } else {
                                // The service id is read from app metadata under the fixed prefix
                                // plus cpNum. cpNum "1" appends "1"; an empty cpNum leaves the
                                // bare prefix.
                                String serviceId = Utils.getMetaValue(getActivity(), "miguopen_code" + cpNum);
                                // Only result code "000000" leads to a download of the returned
                                // URL. Every other code ends the request with settingFinish and a
                                // toast chosen by code; unlisted codes show "服务器出错".
                                ControlCmm.cpRingDownlink(getActivity(), serviceId, musicId, new CmmCallBack<CmRingDownloadResult>() {
                                    @Override
                                    public void cmmCallBack(final CmRingDownloadResult callbackObj) {
                                        // Success: downloads the returned link into the cache
                                        // file, then sets the ring and closes the dialog as in the
                                        // isfree path. In addition, it passes the result's pay id
                                        // to ControlCmm.ringDownStatitist.
                                        if (callbackObj.getResCode().equals("000000")) {
                                            LogShow.e("----------------->>>", "down path -> " + fileUri + callbackObj.getDownUrl());
                                            DownloadInfo info = new DownloadInfo();
                                            info.url = callbackObj.getDownUrl();
                                            info.downFile = new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
                                            DownloadFactory.getInst().addTask(new DownloadFactoryTask(getActivity(), info, new DownLoadListener() {
                                                @Override
                                                public void downLoadAfter(String path) {
                                                    Utils.setMyRing(SoftApplication.mContext, path, codes);
                                                    HashMap<String, String> param = new HashMap<String, String>();
                                                    param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                                    param.put("musicId", musicId);
                                                    param.put("musicName", musicName);
                                                    ControlUmeng.onEvent(SoftApplication.mContext, "buy_ringtone_free_v3", param);
                                                    UiUtils.settingFinish();
                                                    UiUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(SoftApplication.mContext, "下载完成", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                    // The pay id comes from the link result captured
                                                    // from the enclosing callback, which is why
                                                    // callbackObj is declared final.
                                                    ControlCmm.ringDownStatitist(SoftApplication.mContext, callbackObj.getPayId());
                                                    dismissAllowingStateLoss();
                                                }
                                            }));
                                        } else if (callbackObj.getResCode().equals("-1")) {
                                            // Each error branch ends the setting state with
                                            // settingFinish and posts its toast through
                                            // UiUtils.runOnUiThread, so the thread that delivers
                                            // the callback does not matter. The dialog stays open,
                                            // so the user can confirm again or cancel.
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "温馨提示:服务器正忙,请重新订购", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999002")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,您请求的音源不存在", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999011")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,请检测您是否为移动用户，振铃功能只限移动用户使用", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("200103")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_internet),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("1010")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_permissions),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300004")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_crbt),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_song_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("302003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "服务器出错", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Posted once per confirm after the branch above returns, whether the ring was
                    // set at once or a request was only started.
                    EventBus.getDefault().post(new BaseEvent("10"));
                }
            } else {
                // A non-member with no ring type chosen either joins the zone, if the join row is
                // selected, or is asked to choose one.
                if (!flags[1] && !flags[2] && !flags[3]) {
                    if (flags[0]) {
                        // Same metadata key as the ring-link request: the fixed prefix followed by
                        // cpNum.
                        String serviceId = Utils.getMetaValue(getActivity(), "miguopen_code" + cpNum);
                        // cpOpen joins the user to the zone. Unlike the ring requests, this path
                        // stores nothing in SettingEntity, posts neither event and calls no
                        // settingFinish.
                        ControlCmm.cpOpen(getActivity(), serviceId, new CmmCallBack<CmResult>() {
                            @Override
                            public void cmmCallBack(CmResult callbackObj) {
                                LogShow.e("--------->>", "SERVICEID_----------------------->>" + callbackObj.getResCode());
                                LogShow.e("--------->>", "SERVICEID_----------------------->>" + callbackObj.getResMsg());
                                // Both "0" and "000000" count as success here.
                                if (callbackObj.getResCode().equals("0") || callbackObj.getResCode().equals("000000")) {
                                    // Marks the zone as joined in GlobalEntity, so the next
                                    // onResume computes cpMember as true and shows the member
                                    // list. A cpNum other than "" or "1" sets no flag, so such a
                                    // zone still shows the non-member list afterwards.
                                    if (cpNum.equals("")) {
                                        GlobalEntity.cpQuery = true;
                                    } else if (cpNum.equals("1")) {
                                        GlobalEntity.cpQuery1 = true;
                                    }
                                    HashMap<String, String> param = new HashMap<String, String>();
                                    param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                    // Records "buy_vip_cp_v3" with only the channel, then toasts
                                    // success on the UI thread.
                                    ControlUmeng.onEvent(SoftApplication.mContext, "buy_vip_cp_v3", param);
                                    UiUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.cp_open_success),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // Only success closes the dialog. The codes "1000", "2004" and
                                    // "3003" each show their own string resource and any other
                                    // code shows pay_error, all leaving the dialog open.
                                    dismissAllowingStateLoss();
                                } else if (callbackObj.getResCode().equals("1000")) {
                                    UiUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.cp_open_second),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else if (callbackObj.getResCode().equals("2004")) {
                                    UiUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.cp_open_downtime),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else if (callbackObj.getResCode().equals("3003")) {
                                    UiUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.cp_open_arrearage),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    UiUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "请选择一项", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-member codes skip the join index, so flags 1 to 3 become call, alarm and
                    // SMS. For example, flags {false, false, true, true} give {'0', '1', '1'}.
                    final char codes[] = new char[] { flags[1] ? '1' : '0',
                            flags[2] ? '1' : '0', flags[3] ? '1' : '0' };
                    // Same local-path and cache shortcuts as the member branch, using these codes.
                    if (!fileUri.startsWith("http://")) {
                        Utils.setMyRing(getActivity(), fileUri, codes);
                        Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    } else {
                        String filePath = MetaDataUtils.getInstance().readCachePath() + "/Download";
                        filePath += "/" + fileName;
                        if (FileUtils.isExistsFile(filePath)) {
                            Utils.setMyRing(getActivity(), filePath, codes);
                            Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        } else {
                            // As in the member branch, the setting state is stored and
                            // BaseEvent("14") posted before any request starts.
                            SettingEntity.musicId = musicId;
                            SettingEntity.setting = true;
                            EventBus.getDefault().post(new BaseEvent("14"));
                            // The link source is chosen in order. When cpZone and
                            // GlobalEntity.crbtQuerymonth are both true, cpRingDownlink is asked
                            // with the zone service id. Otherwise, if isfree is set, fileUri is
                            // downloaded directly. Otherwise, ringDownlink is asked by song id
                            // alone.
                            if (cpZone && GlobalEntity.crbtQuerymonth) {
                                String serviceId = Utils.getMetaValue(getActivity(), "miguopen_code" + cpNum);
                                // The result codes are handled exactly as in the member branch.
                                // Success downloads the returned URL; every other code ends with
                                // settingFinish and a matching toast.
                                ControlCmm.cpRingDownlink(getActivity(), serviceId, musicId, new CmmCallBack<CmRingDownloadResult>() {
                                    @Override
                                    public void cmmCallBack(final CmRingDownloadResult callbackObj) {
                                        if (callbackObj.getResCode().equals("000000")) {
                                            LogShow.e("----------------->>>", "down path -> " + fileUri + callbackObj.getDownUrl());
                                            DownloadInfo info = new DownloadInfo();
                                            info.url = callbackObj.getDownUrl();
                                            info.downFile = new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
                                            DownloadFactory.getInst().addTask(new DownloadFactoryTask(getActivity(), info, new DownLoadListener() {
                                                @Override
                                                public void downLoadAfter(String path) {
                                                    Utils.setMyRing(SoftApplication.mContext, path, codes);
                                                    HashMap<String, String> param = new HashMap<String, String>();
                                                    param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                                    param.put("musicId", musicId);
                                                    param.put("musicName", musicName);
                                                    // The non-member link paths record
                                                    // "buy_ringtone_v3"; the direct isfree download
                                                    // records "buy_ringtone_free_v3".
                                                    ControlUmeng.onEvent(SoftApplication.mContext, "buy_ringtone_v3", param);
                                                    UiUtils.settingFinish();
                                                    UiUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(SoftApplication.mContext, "下载完成", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                    // The pay id from the link result is passed on only
                                                    // after the file has been saved and the ring set.
                                                    ControlCmm.ringDownStatitist(SoftApplication.mContext, callbackObj.getPayId());
                                                    dismissAllowingStateLoss();
                                                }
                                            }));
                                        } else if (callbackObj.getResCode().equals("-1")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "温馨提示:服务器正忙,请重新订购", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999002")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,您请求的音源不存在", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999011")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,请检测您是否为移动用户，振铃功能只限移动用户使用", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("200103")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_internet),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("1010")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_permissions),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300004")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_crbt),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_song_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("302003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "服务器出错", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else if (isfree) {
                                // Downloads fileUri itself into the cache file, with no link
                                // request and so no pay id.
                                DownloadInfo info = new DownloadInfo();
                                info.url = fileUri;
                                info.downFile = new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
                                DownloadFactory.getInst().addTask(new DownloadFactoryTask(getActivity(), info, new DownLoadListener() {
                                    @Override
                                    public void downLoadAfter(String path) {
                                        Utils.setMyRing(SoftApplication.mContext, path, codes);
                                        HashMap<String, String> param = new HashMap<String, String>();
                                        param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                        param.put("musicId", musicId);
                                        param.put("musicName", musicName);
                                        ControlUmeng.onEvent(SoftApplication.mContext, "buy_ringtone_free_v3", param);
                                        UiUtils.settingFinish();
                                        UiUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(SoftApplication.mContext, "下载完成", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        dismissAllowingStateLoss();
                                    }
                                }));
                            } else {
                                // Asks for a link by song id without any service id. The codes are
                                // handled as for cpRingDownlink; this callback also logs the code,
                                // message and URL first.
                                ControlCmm.ringDownlink(getActivity(), musicId, new CmmCallBack<CmRingDownloadResult>() {
                                    @Override
                                    public void cmmCallBack(final CmRingDownloadResult callbackObj) {
                                        LogShow.e("--------->>", "——————===——————:" + callbackObj.getResCode());
                                        LogShow.e("--------->>", "——————===——————:" + callbackObj.getResMsg());
                                        LogShow.e("--------->>", "——————===——————:" + callbackObj.getDownUrl());
                                        if (callbackObj.getResCode().equals("000000")) {
                                            LogShow.e("----------------->>>", "down path -> " + fileUri + callbackObj.getDownUrl());
                                            DownloadInfo info = new DownloadInfo();
                                            info.url = callbackObj.getDownUrl();
                                            info.downFile = new File(MetaDataUtils.getInstance().readCachePath() + "/Download", fileName);
                                            // Success path: the same download, ring setting,
                                            // "buy_ringtone_v3" event and pay-id call as the zone
                                            // path above.
                                            DownloadFactory.getInst().addTask(new DownloadFactoryTask(getActivity(), info, new DownLoadListener() {
                                                @Override
                                                public void downLoadAfter(String path) {
                                                    Utils.setMyRing(SoftApplication.mContext, path, codes);
                                                    HashMap<String, String> param = new HashMap<String, String>();
                                                    param.put("chanelId", Utils.getMetaDataChannel(SoftApplication.mContext));
                                                    param.put("musicId", musicId);
                                                    param.put("musicName", musicName);
                                                    ControlUmeng.onEvent(SoftApplication.mContext, "buy_ringtone_v3", param);
                                                    UiUtils.settingFinish();
                                                    UiUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(SoftApplication.mContext, "下载完成", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                    ControlCmm.ringDownStatitist(SoftApplication.mContext, callbackObj.getPayId());
                                                    dismissAllowingStateLoss();
                                                }
                                            }));
                                        } else if (callbackObj.getResCode().equals("-1")) {
                                            // Error branches mirror the cpRingDownlink callback:
                                            // settingFinish, then a toast posted to the UI thread,
                                            // and the dialog stays open.
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "温馨提示:服务器正忙,请重新订购", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999002")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,您请求的音源不存在", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("999011")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "购买失败,请检测您是否为移动用户，振铃功能只限移动用户使用", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("200103")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_internet),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("1010")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_permissions),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300004")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_crbt),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("300003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_song_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else if (callbackObj.getResCode().equals("302003")) {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.pay_error_overdue),
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else {
                                            UiUtils.settingFinish();
                                            UiUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SoftApplication.mContext, "服务器出错", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Posted as onClick returns, even when only an asynchronous request was
                    // started.
                    EventBus.getDefault().post(new BaseEvent("10"));
                }
            }
        }
    }

    /**
     * Draws the rows from cpMember and flags, both read on every getView call, so
     * notifyDataSetChanged reflects any change made in onItemClick. getItem and getItemId both
     * return the position.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Member lists have call, alarm, SMS and contacts rows; non-member lists add the join
            // row in front, giving 5.
            return cpMember ? 4 : 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder stored as the view's tag. A recycled row may
            // last have shown any other position, so every branch below sets the title, the
            // visibility of both remark views and the image.
            ViewHolder holder = null;// 适配器优化 代码
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_setring, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.remarks = (TextView) convertView.findViewById(R.id.txvRemarks);
                holder.remarks1 = (DrawTextView) convertView.findViewById(R.id.txvRemarks1);
                holder.stu = (ImageView) convertView.findViewById(R.id.imgvStu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The same position means different rows in the two modes. For example, position 1 is
            // the alarm row for members but the call row otherwise, so the flags index matches the
            // position in both.
            if (cpMember) {
                if (position == 0) {
                    holder.title.setText("来电铃声");
                    holder.remarks.setText("来电时你听到的铃声");
                    holder.remarks.setVisibility(View.VISIBLE);
                    holder.remarks1.setVisibility(View.GONE);
                    // The call row is preselected in member mode, because flags[0] starts true.
                    holder.stu.setImageResource(flags[0] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (1 == position) {
                    holder.title.setText("闹钟铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(flags[1] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (2 == position) {
                    holder.title.setText("短信铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(flags[2] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (3 == position) {
                    holder.title.setText("个性联系人铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    // The contacts row shows the ibtn_setring_go image instead of a checkbox and
                    // has no flag; its click opens FriendGiveActivity.
                    holder.stu.setImageResource(R.drawable.ibtn_setring_go);
                }
            } else {
                if (position == 0) {
                    holder.title.setText("领取全场免费");
                    // The join row's description is looked up by name "cp_open" + cpNum among the
                    // app's string resources; for example, cpNum "1" reads cp_open1. getIdentifier
                    // returns 0 when no such string exists, and getText then throws
                    // Resources.NotFoundException.
                    holder.remarks.setText(getResources().getText(getResources().getIdentifier("cp_open" + cpNum, "string", getActivity().getPackageName())));
                    holder.remarks.setVisibility(View.VISIBLE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(flags[0] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (1 == position) {
                    holder.title.setText("来电铃声");
                    // Two price texts are shown only when GlobalEntity.crbtQuerymonth is set, the
                    // user is logged in and ringDownCount is below 10. For example, a count of 3
                    // puts "2元/首" in remarks1 and the zero price in remarks. Otherwise remarks
                    // carries the single 2-yuan text.
                    if ((GlobalEntity.crbtQuerymonth && UserOfferUtils.getInstance().isLogin())
                            && Integer.valueOf(GlobalEntity.ringDownCount) < 10) {
                        holder.remarks1.setText("2元/首");
                        holder.remarks.setText(" 0元/首,来电时你听到的铃声");
                    } else {
                        holder.remarks.setText("设置铃声2元/首,来电时你听到的铃声");
                    }
                    holder.remarks.setVisibility(View.VISIBLE);
                    // remarks1 is made visible in both pricing cases; its text is assigned only in
                    // the first.
                    holder.remarks1.setVisibility(View.VISIBLE);
                    holder.stu.setImageResource(flags[1] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (2 == position) {
                    holder.title.setText("闹钟铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(flags[2] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (3 == position) {
                    holder.title.setText("短信铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(flags[3] ? R.drawable.bg_checkbox_checksed : R.drawable.bg_checkbox_unchecked);
                } else if (4 == position) {
                    holder.title.setText("个性联系人铃声");
                    holder.remarks.setVisibility(View.GONE);
                    holder.remarks1.setVisibility(View.GONE);
                    holder.stu.setImageResource(R.drawable.ibtn_setring_go);
                }
            }
            return convertView;
        }

        /**
         * Holds the four row views found once per inflated row, so getView avoids repeated
         * findViewById calls.
         */
        class ViewHolder {
            TextView title;
            TextView remarks;
            DrawTextView remarks1;
            ImageView stu;
        }
    }
}
