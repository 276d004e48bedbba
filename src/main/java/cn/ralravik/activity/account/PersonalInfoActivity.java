/*
 * Lets the user edit their profile through one dialog per field, and changes nothing locally until
 * the server answers. Each dialog's result is applied to a copy of the stored profile built by
 * storedInfo, and sendUserInfo hands that copy, plus an image file for a new avatar, to
 * RegInfoPresenter. The presenter answers through the RegInfoContract.View callbacks. Only a reply
 * with code 0 and a result is written into SharedPreferenceUtils and redrawn, so the screen shows
 * what the server accepted. The year, height and weight dialogs share the mSelected field, and
 * each clears it before it opens.
 */
package cn.ralravik.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.Register.RegInfoContract;
import cn.ralravik.Register.RegInfoPresenter;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;
import cn.ralravik.view.PerHeightDialog;
import cn.ralravik.view.PerSexualDialog;
import cn.ralravik.view.PerWeightDialog;
import cn.ralravik.view.PerYearDialog;
import cn.ralravik.view.SelectNickNameDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ydzncd.sport.R;

import java.io.File;

/**
 * 个人资料: avatar, nickname, sex, birth year, height and weight. Each change is sent to the
 * server; what the server answers is stored and shown.
 */
public class PersonalInfoActivity extends BaseActivity implements GetImageFragment.GetImgInterface,
        GetImageFragment.OnIconChangedListener, RegInfoContract.View {
    private static final String TAG = "PersonalInfoActivity";

    private ImageView mIvHead;
    private TextView mTvNickName;
    private TextView mTvSex;
    private TextView mTvBirthYear;
    private TextView mTvHeight;
    private TextView mTvWeight;

    private RegInfoPresenter mRegInfoP;
    /**
     * Last value the open year, height or weight picker reported through its select listener; null
     * means that picker has reported nothing since the dialog opened, and completing the dialog
     * then sends nothing.
     */
    private String mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setTitle(R.string.account_personal_info);
        // The views must be found before showUserInfo writes the stored profile into them.
        initView();
        showUserInfo();
        mRegInfoP = new RegInfoPresenter(this);
    }

    private void initView() {
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birth_year).setOnClickListener(this);
        findViewById(R.id.ll_height).setOnClickListener(this);
        findViewById(R.id.ll_weight).setOnClickListener(this);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvBirthYear = (TextView) findViewById(R.id.tv_birth_year);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);
    }

    /**
     * Shows the stored profile.
     */
    private void showUserInfo() {
        SharedPreferenceUtils sp = SharedPreferenceUtils.getInstance();
        String headIcon = sp.getHeadIcon();
        // An empty stored address skips the image loader, so the avatar the layout gives the view
        // stays.
        if (!headIcon.equals("")) {
            ImageLoader.getInstance().displayImage(headIcon, mIvHead, Utils.imageLoaderOptions());
        }
        mTvNickName.setText(sp.getNickName());
        // Only 1 shows male; every other stored value, 0 included, shows female.
        mTvSex.setText(sp.getSex() == 1 ? R.string.account_male : R.string.account_female);
        mTvBirthYear.setText(String.valueOf(sp.getBirthYear()));
        // The (int) cast drops any fraction before the unit text is appended after a space.
        mTvHeight.setText((int) sp.getHeight() + " " + getString(R.string.CE_unit_cm));
        mTvWeight.setText((int) sp.getWeight() + " " + getString(R.string.CE_unit_kg));
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                // Passing this activity lets the fragment call back through the GetImageFragment
                // interfaces it implements.
                GetImageFragment.show(this, true, getResources().getColor(R.color.black));
                break;
            case R.id.ll_nickname:
                selectNickName();
                break;
            case R.id.ll_sex:
                selectSex();
                break;
            case R.id.ll_birth_year:
                selectYear();
                break;
            case R.id.ll_height:
                selectHeight();
                break;
            case R.id.ll_weight:
                selectWeight();
                break;
        }
    }

    private void selectNickName() {
        // The dialog starts from the stored nickname.
        final SelectNickNameDialog dialog = new SelectNickNameDialog(this, SharedPreferenceUtils.getInstance().getNickName());
        dialog.setOnCompleteclickListener(new SelectNickNameDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(String nickname) {
                dialog.dismiss();
                // An empty name is refused with a toast and never sent; the dialog is already
                // dismissed, so the user must open it again.
                if (!nickname.equals("")) {
                    USerInfo.Info info = storedInfo();
                    info.setNickName(nickname);
                    sendUserInfo(info, null);
                } else {
                    Toast.makeText(PersonalInfoActivity.this, R.string.CE_inputNike, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setOnCancelClickListener(new SelectNickNameDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(String nickname) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectSex() {
        // Any stored sex other than 1 preselects index 0.
        final PerSexualDialog dialog = new PerSexualDialog(this, SharedPreferenceUtils.getInstance().getSex() == 1 ? 1 : 0);
        dialog.setTittle(getString(R.string.account_sex), "", "");
        dialog.setOnCompleteclickListener(new PerSexualDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(View v, String data) {
                dialog.dismiss();
                USerInfo.Info info = storedInfo();
                // The dialog's options are "女" (index 0) and "男" (index 1).
                info.setSex("男".equals(data) ? 1 : 0);
                sendUserInfo(info, null);
            }
        });
        dialog.setOnCancelClickListener(new PerSexualDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectYear() {
        // Cleared so a value left by an earlier height or weight dialog cannot be sent as a birth
        // year.
        mSelected = null;
        final PerYearDialog dialog = new PerYearDialog(this);
        dialog.setTittle(getString(R.string.CE_SelectYear), "", getString(R.string.CE_Year));
        dialog.setOnSelectListener(new PerYearDialog.SetOnSelectListener() {
            @Override
            public void getSelectData(String mData) {
                mSelected = mData;
            }
        });
        dialog.setOnCompleteclickListener(new PerYearDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(View v) {
                dialog.dismiss();
                if (mSelected != null) {
                    USerInfo.Info info = storedInfo();
                    // parseInt needs the picker's value as a plain decimal string, e.g. "1990"
                    // becomes 1990.
                    info.setBirthYear(Integer.parseInt(mSelected));
                    sendUserInfo(info, null);
                }
            }
        });
        dialog.setOnCancelClickListener(new PerYearDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectHeight() {
        // Cleared for the same reason as in selectYear, since the three pickers share mSelected.
        mSelected = null;
        final PerHeightDialog dialog = new PerHeightDialog(this);
        dialog.setTittle(getString(R.string.CE_SelectHeight), "", getString(R.string.CE_unit_cm));
        dialog.setOnSelectListener(new PerHeightDialog.SetOnSelectListener() {
            @Override
            public void getSelectData(String mData) {
                mSelected = mData;
            }
        });
        dialog.setOnCompleteclickListener(new PerHeightDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(View v) {
                dialog.dismiss();
                if (mSelected != null) {
                    USerInfo.Info info = storedInfo();
                    info.setHeight(Integer.parseInt(mSelected));
                    sendUserInfo(info, null);
                }
            }
        });
        dialog.setOnCancelClickListener(new PerHeightDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectWeight() {
        // Cleared like the other pickers so only this dialog's own selection can be sent.
        mSelected = null;
        final PerWeightDialog dialog = new PerWeightDialog(this);
        dialog.setTittle(getString(R.string.CE_SelectWeight), "", getString(R.string.CE_unit_kg));
        dialog.setOnSelectListener(new PerWeightDialog.SetOnSelectListener() {
            @Override
            public void getSelectData(String mData) {
                mSelected = mData;
            }
        });
        dialog.setOnCompleteclickListener(new PerWeightDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(View v) {
                dialog.dismiss();
                if (mSelected != null) {
                    USerInfo.Info info = storedInfo();
                    info.setWeight(Integer.parseInt(mSelected));
                    sendUserInfo(info, null);
                }
            }
        });
        dialog.setOnCancelClickListener(new PerWeightDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The stored profile, which a change is made on before it is sent.
     */
    private USerInfo.Info storedInfo() {
        SharedPreferenceUtils sp = SharedPreferenceUtils.getInstance();
        // Every profile field is copied, so a dialog that changes one field sends the others
        // unchanged; the avatar address is not copied, because a new avatar travels as the file
        // passed to sendUserInfo.
        USerInfo.Info info = new USerInfo.Info();
        info.setUserId(sp.getUserId());
        info.setToken(sp.getToken());
        info.setNickName(sp.getNickName());
        info.setSex(sp.getSex());
        info.setBirthYear(sp.getBirthYear());
        info.setHeight(sp.getHeight());
        info.setWeight(sp.getWeight());
        info.setGoalStep(sp.getGoalStep());
        return info;
    }

    /**
     * headImage is null for every text change; only onGetImg passes a file.
     */
    private void sendUserInfo(USerInfo.Info info, File headImage) {
        L.e(TAG, "sendUserInfo " + info);
        mRegInfoP.appSetUserInfoWithHeadImage(headImage, info);
    }

    @Override
    public void onGetImg(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The picked picture is shown at once, before the server answers; the stored avatar
        // address changes only when a successful reply carries one.
        mIvHead.setImageBitmap(bitmap);
        // The decoded bitmap is written out again by Utils.saveBitmapFile, and that file, not the
        // picked one, is uploaded along with the unchanged stored profile.
        sendUserInfo(storedInfo(), Utils.saveBitmapFile(this, bitmap));
    }

    @Override
    public void IconChanged() {
    }

    @Override
    public void showUserInfoOk(USerInfo uSerInfo) {
        dismissProgressDialog();
        // Code 400 sends the app-wide force-exit broadcast and stores nothing.
        if (uSerInfo.getCode() == 400) {
            sendBroadcast(new Intent("cn.ralravik.broadcast.FORCE_EXIT"));
        } else if (uSerInfo.getCode() == 0 && uSerInfo.getResult() != null) {
            USerInfo.Info info = uSerInfo.getResult();
            SharedPreferenceUtils sp = SharedPreferenceUtils.getInstance();
            sp.setNickName(info.getNickName());
            sp.setSex(info.getSex());
            sp.setBirthYear(info.getBirthYear());
            sp.setHeight(info.getHeight());
            sp.setWeight(info.getWeight());
            // A reply without an avatar address keeps the stored one.
            if (info.getHeadIcon() != null) {
                sp.setHeadIcon(info.getHeadIcon());
            }
            // Redrawing from storage after these writes shows the server's values, not the
            // dialog's.
            showUserInfo();
            Toast.makeText(this, R.string.CE_SaveSuccess, Toast.LENGTH_SHORT).show();
            // The me tab (UserSetFragment) and AccountActivity refresh name and avatar on this
            // broadcast, ICO_CHANGED_RECEIVER with ICO_CHANGED 0.
            Intent intent = new Intent("CN.RALRAVIK.ACTIVITY.ACCOUNT.ACCOUNTACTIVITY");
            intent.putExtra("ICO_CHANGED", 0);
            sendBroadcast(intent);
        } else {
            showUserInfoError();
        }
    }

    @Override
    public void showUserInfoError() {
        // Hides the progress dialog here too, so a failed save does not leave it showing.
        dismissProgressDialog();
        Toast.makeText(this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoginOk(USerInfo values) {
        // Login replies from the shared presenter are handled exactly like a profile save.
        showUserInfoOk(values);
    }

    @Override
    public void showLoginError() {
        showUserInfoError();
    }

    @Override
    public void showProgressDialog() {
        // The progress text says saving, since every request from this screen is a profile change.
        showProgressDialog(getString(R.string.YD_saveing));
    }
}
