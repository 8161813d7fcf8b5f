/*
 * Runs a two-page company profile editor in one container, swapping between two fragments through
 * show and hide transactions rather than recreating them. The public fields act as shared state
 * that the fragments can read and write. The activity also handles the logo flow: pick from the
 * gallery or capture with the camera, crop, save a JPEG to external storage, then upload it as a
 * string with Volley. Back steps from page 1 to page 0 before it closes the screen.
 */
package com.jalrifen.mingong.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.fragment.member.company.CompanyInfo1Fragmnet;
import com.jalrifen.mingong.fragment.member.company.CompanyInfo2Fragmnet;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.CustomViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends BaseActivityb implements
		View.OnClickListener {
	/**
	 * Set only after an upload succeeds, to the cropped photo that is also shown in fragment2's
	 * image view.
	 */
	public Bitmap bitmap = null;
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.layout)
	CustomViewPager layout;
	FragmentManager manager;
	/**
	 * Taken once at construction. A null value blocks the camera option in showPickDialog.
	 */
	private String path = Util.getSdcardPath();
	List<Fragment> mFragments;
	int position = 0;
	public CompanyInfo1Fragmnet fragment1;
	public CompanyInfo2Fragmnet fragment2;
	String usertype = "0";
	public String linkManStr;
	public String hangyeStr;
	public String shengStr;
	public String shiStr;
	public String nameStr;
	public String xingzhiStr;
	public String jianjieStr;
	public String guimoId, guimoStr;
	public String xingzhiid, hangyeid, shengid, shiId;
	public String addressStr;
	public double lat, lon;
	/**
	 * The single file name is used both as the camera output target and as the saved crop file.
	 */
	private String paths[] = { MinGongConfig.iconpath };
	private RequestQueue queue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);

		ViewUtils.inject(this);

		initlayout();
	}

	private void initlayout() {
		title.setText("企业信息");

		manager = getSupportFragmentManager();
		// Only page 0 is created here. fragment2 stays null until setPage(1) is first called.
		setPage(0);

	}

	/**
	 * Records the page index, hides every fragment that exists, then either adds the requested
	 * fragment on first use or shows it again. A fragment that is re-shown is refreshed
	 * (requestComanyInfo or initMsg), while a newly added one is not. An index other than 0 or 1
	 * just hides both.
	 */
	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new CompanyInfo1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
				fragment1.requestComanyInfo();
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new CompanyInfo2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.initMsg();
			}
			break;

		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
	}

	@OnClick(R.id.pregist_back)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_back:
			// On page 1 back returns to page 0, and on page 0 it closes the activity. This matches
			// the hardware back handling in onKeyDown.
			if (position > 0)
				setPage(position - 1);
			else
				finishSelf();
			break;
		default:
			break;
		}

	}


	/*********************************** 头像相关的方法 ************************************/

	public void showPickDialog() {
		// The gallery choice starts request 1 and the camera choice starts request 2.
		// onActivityResult sends both into startPhotoZoom.
		new AlertDialog.Builder(this)
				.setTitle("上传头像...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The camera writes straight to path plus the icon name, and case 2 of
						// onActivityResult later reads that same file.
						if (!(path == null)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(path + paths[0])));
							startActivityForResult(intent, 2);
						} else {
							Util.showMsg(CompanyInfoActivity.this,
									"存储卡错误，无法获取图片");
						}

					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 1 is a gallery pick, 2 a camera capture, 3 a crop result, 4 closes the
		// screen, 1001 is a location with lat, lon and address. resultCode is consulted only for
		// the capture. Only cases 1, 3 and 1001 check data.
		switch (requestCode) {
		case 1:
			if (data != null)
				startPhotoZoom(data.getData());
			else {
				Util.showMsg(CompanyInfoActivity.this, "fail");
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(path + paths[0]);
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		case 4:
			finishSelf();
			break;
		case 1001:
			if (data != null) {
				lat = data.getDoubleExtra("lat", 0);
				lon = data.getDoubleExtra("lon", 0);
				addressStr = data.getStringExtra("address");
				// fragment2 must already exist when a 1001 result arrives, because its address
				// view is written directly.
				fragment2.address.setText(addressStr);
			}

			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// The crop is requested at a 6:5 aspect with a 240x210 output. Because return-data is
		// true, the cropped bitmap comes back in the result extras under "data", which
		// setPicToView reads when request 3 returns.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 6);
		intent.putExtra("aspectY", 5);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 210);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				// The photo is written to external storage first, because the upload string is
				// built by reading that file back rather than from the bitmap.
				final Bitmap photo = extras.getParcelable("data");
				saveImage(photo, paths[0]);

				showProgress();
				// This path joins the external storage directory with the icon name, the same
				// location saveImage writes to.
				String picstr = Util.convertImg2Str(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ paths[0]);
				StringRequest srt = new StringRequest(Request.Method.POST,
						MinGongConfig.URL, new Response.Listener<String>() {

							@Override
							public void onResponse(String s) {
								try {
									disMissProgress();
									JSONObject json = new JSONObject(s.trim());
									// A reply that contains fileName counts as success. The stored
									// image URL becomes IMGURL_HEAD followed by that name, and the
									// new bitmap is shown. Any other JSON reply, or text that is
									// not JSON, shows an upload failure message.
									if (json.has("fileName")) {
										config.setImgUrl(MinGongConfig.IMGURL_HEAD
												+ json.getString("fileName"));
										bitmap = photo;
										fragment2.img.setImageBitmap(bitmap);
										Util.showMsg(CompanyInfoActivity.this,
												"\t\t\t企业形象修改成功\t\t\t");

									} else
										Util.showMsg(CompanyInfoActivity.this,
												"\t\t\t图片上传失败了哦\t\t\t");

								} catch (JSONException e) {
									e.printStackTrace();
									Util.showMsg(CompanyInfoActivity.this,
											"图片上传失败了哦");
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								disMissProgress();
								Util.showMsg(CompanyInfoActivity.this,
										"图片上传失败了哦");
							}
						}) {
					// Volley calls getParams when it builds the POST body. The form carries
					// obj=logo, opt=update, the image string, the account id and a .jpg type.
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("obj", "logo");
						map.put("opt", "update");
						map.put("imgstr", picstr);
						map.put("userid", config.getAccount());
						map.put("imgtype", ".jpg");
						return map;
					}

				};
				// One request queue serves every upload of this screen; onDestroy stops it.
				if (queue == null)
					queue = Volley.newRequestQueue(getApplicationContext());
				queue.add(srt);
			}
		} catch (IOException e) {
			e.printStackTrace();
			disMissProgress();
			Util.showMsg(CompanyInfoActivity.this, "图片上传失败了哦");
		}
	}

	public void saveImage(Bitmap bitmap, String iconPath) {
		File picture = new File(Environment.getExternalStorageDirectory(),
				iconPath);
		// If creating the file fails, the error is only printed and the write below is still
		// attempted.
		if (!picture.exists()) {
			try {
				picture.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The JPEG is compressed at quality 75 into memory and then written in one call.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
		byte[] bytes = os.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(picture);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue here covers uploads made through setPicToView. The queue stays null
		// if nothing was uploaded.
		if (queue != null)
			queue.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Only a back key-down on page 1 or above is consumed (returns true) and steps back one
		// page. Every other key event goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (position > 0) {

				b = true;
				setPage(position - 1);

			} else
				b = super.onKeyDown(keyCode, event);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
