/*
 * Edits one address record (place, detail line, contact name and mobile) that arrives as a
 * serializable AddressModel in the "model" extra, and returns it as the "model" extra with
 * RESULT_OK. initView reads the extras, and setInfo copies the model into the views and into the
 * city and coordinate fields. On confirm, the views and fields are validated and written back into
 * the same model. Tapping the address row either opens SelectAddressActivity to pick a place or
 * only goes back, depending on "from". The contact button opens ContactActivity once READ_CONTACTS
 * is granted. onActivityResult merges either kind of result into the form.
 */
package com.dallafen.user.ui.home.address;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.home.model.AddressModel;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_poi)
    TextView tvPoi;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    /**
     * Non-zero when this screen was started from a place search (SearchAddressActivity sends 1).
     * In that case the address row only goes back instead of opening another place picker.
     */
    private int from;
    /**
     * Taken from the model's type and written back on confirm. 0 and 1 choose the send or receive
     * title and icon; any other value leaves the layout defaults.
     */
    private int mType;
    private AddressModel addressModel;
    /**
     * The coordinates have no view of their own, so they are held here between setInfo or a place
     * pick and the copy back into the model.
     */
    private double latitude;
    private double longitude;
    /**
     * Set only in setInfo; a place picked through SelectAddressActivity does not change it.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        from = getIntent().getIntExtra("from", 0);
        // The model extra is required, because setInfo reads its type straight away.
        addressModel = (AddressModel) getIntent().getSerializableExtra("model");
        setInfo(addressModel);
    }

    private void setInfo(AddressModel addressModel) {
        mType = addressModel.getType();
        // Type 0 also replaces the name and mobile hints; type 1 changes only the title and icon.
        if (mType == 0) {
            tvTitle.setText("寄件信息");
            ivAddress.setImageResource(R.mipmap.icon_text_send);
            etName.setHint("寄件人姓名");
            etMobile.setHint("寄件人信息");
        } else if (mType == 1) {
            tvTitle.setText("收件信息");
            ivAddress.setImageResource(R.mipmap.icon_text_receive);
        }
        tvPoi.setText(addressModel.getPOI());
        etAddress.setText(addressModel.getPOI_info());
        // Moves the cursor to the end of the prefilled detail text so typing appends to it;
        // skipped when the text is empty.
        if (!TextUtils.isEmpty(etAddress.getText().toString())) {
            etAddress.setSelection(etAddress.getText().toString().length());
        }
        etName.setText(addressModel.getUserName());
        etMobile.setText(addressModel.getUserMobile());
        city = addressModel.getCity();
        latitude = addressModel.getLatitude();
        longitude = addressModel.getLongitude();
    }

    @OnClick({R.id.iv_back, R.id.rl_address, R.id.tv_contact, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.rl_address:
                // The row only goes back here, because the place was already chosen on the screen
                // that opened this one.
                if (from != 0) {
                    mSwipeBackHelper.backward();
                } else {
                    // Saves the current edits into the model first, since the picker's result
                    // replaces addressModel as a whole.
                    fillModel();
                    Intent intent = new Intent(mActivity, SelectAddressActivity.class);
                    intent.putExtra("model", addressModel);
                    mSwipeBackHelper.forward(intent, RequestCode.SELECT_ADDRESS);
                }
                break;
            case R.id.tv_contact:
                // The contact list opens only after READ_CONTACTS is granted; a denial is just
                // logged and the form stays as it is.
                Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CONTACTS).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mSwipeBackHelper.forward(ContactActivity.class, RequestCode.SELECT_CONTACT);

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtils.i("联系人权限" + permissions.toString());
                            }
                        });
                break;
            case R.id.tv_confirm:
                String poi = tvPoi.getText().toString();
                String address = etAddress.getText().toString();
                String name = etName.getText().toString();
                String mobile = etMobile.getText().toString();
                // Checks run in order: name present, mobile present, mobile format. The first
                // failure shows a toast and returns before the model is touched.
                if (TextUtils.isEmpty(name)) {
                    RxToast.normal("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    RxToast.normal("手机号不能为空");
                    return;
                }
                if (!RegexUtils.isMobile(mobile)) {
                    RxToast.normal("请输入正确的手机号");
                    return;
                }

                // Copies every edited value and field into the model, then sends it back as the
                // "model" extra.
                addressModel.setPOI(poi);
                addressModel.setPOI_info(address);
                addressModel.setType(mType);
                addressModel.setCity(city);
                addressModel.setUserName(name);
                addressModel.setUserMobile(mobile);
                addressModel.setLatitude(latitude);
                addressModel.setLongitude(longitude);
                Intent intent = new Intent();
                intent.putExtra("model", addressModel);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * The same copy-back as confirm but without validation, used before leaving for the place
     * picker.
     */
    private void fillModel() {
        String poi = tvPoi.getText().toString();
        String address = etAddress.getText().toString();
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        addressModel.setPOI(poi);
        addressModel.setPOI_info(address);
        addressModel.setType(mType);
        addressModel.setCity(city);
        addressModel.setUserName(name);
        addressModel.setUserMobile(mobile);
        addressModel.setLatitude(latitude);
        addressModel.setLongitude(longitude);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are applied; a cancelled picker leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.SELECT_CONTACT) {
                if (data != null) {
                    etName.setText(data.getStringExtra("name"));
                    etMobile.setText(data.getStringExtra("mobile"));
                }
            } else if (requestCode == RequestCode.SELECT_ADDRESS) {
                // Takes the picker's returned model as the new addressModel. Only the place text
                // and coordinates are pushed into the views and fields, while city and the typed
                // name and mobile stay as they were.
                addressModel = (AddressModel) data.getSerializableExtra("model");
                tvPoi.setText(addressModel.getPOI());
                etAddress.setText(addressModel.getPOI_info());
                latitude = addressModel.getLatitude();
                longitude = addressModel.getLongitude();
                if (!TextUtils.isEmpty(etAddress.getText().toString())) {
                    etAddress.setSelection(etAddress.getText().toString().length());
                }
            }
        }
    }
}
