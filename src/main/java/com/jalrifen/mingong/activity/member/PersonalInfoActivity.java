/*
 * Screen for viewing and editing the user's personal info and changing the avatar. Two fragments
 * are added lazily to one container and switched with hide/show transactions. position tracks the
 * visible page, so the back button and back key can step from page 1 to page 0. The avatar flow
 * chains three activity results: a gallery pick (1) or camera capture (2) leads to a square crop
 * (3). The cropped bitmap is saved to a file, encoded to a string and posted to the server, and a
 * success reply updates the config and both fragments.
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
import com.jalrifen.mingong.fragment.member.personal.PersonalInfo1Fragmnet;
import com.jalrifen.mingong.fragment.member.personal.PersonalInfo2Fragmnet;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.CustomViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：两页，第0页查看（PersonalInfo1Fragmnet），第1页修改（PersonalInfo2Fragmnet），
 * 都放在 R.id.layout 里；返回键先回到上一页。头像的选取、裁剪和上传也在这里。
 */
public class PersonalInfoActivity extends BaseActivityb implements
		View.OnClickListener {
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.layout)
	CustomViewPager layout;
	FragmentManager manager;
	private String path = Util.getSdcardPath();
	/**
	 * Index of the page now shown, 0 or 1. The back handling reads it to choose between going back
	 * a page and leaving.
	 */
	int position = 0;
	/**
	 * The upload callback writes the new image name into fragment1's fields and the rounded bitmap
	 * into fragment2's img view.
	 */
	public PersonalInfo1Fragmnet fragment1;
	public PersonalInfo2Fragmnet fragment2;
	/**
	 * 拍照的输出、裁剪的输入和保存的头像共用这一个文件名
	 */
	private String paths[] = { MinGongConfig.iconpath };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);

		ViewUtils.inject(this);

		initlayout();
	}

	private void initlayout() {
		title.setText("个人信息");

		manager = getSupportFragmentManager();
		setPage(0);
	}

	/**
	 * 每页第一次显示时创建，之后复用并刷新（requestPersonalInfo / initMsg）。
	 * fragment2 要读 fragment1 的数据，所以第0页总是先建。
	 */
	public void setPage(int index) {
		// Recorded before the transaction, so back handling sees the new page even before the
		// commit has run.
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		// Every existing page is hidden first, which leaves exactly one visible after the show or
		// add below. An index other than 0 or 1 hides both pages and shows nothing.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new PersonalInfo1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
				// A reused page is refreshed every time it is shown again; a newly added one gets
				// no refresh call here.
				fragment1.requestPersonalInfo();
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new PersonalInfo2Fragmnet();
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
			// Page 1 goes back to page 0; page 0 closes the screen through finishSelf.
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
						// path comes from Util.getSdcardPath when the activity is built. If it is
						// null, the camera is not started.
						if (!(path == null)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 相机把照片写到 path + "/mingong.jpg"，请求2再从这里读
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(path + paths[0])));
							// Request code 2: the camera returns no Uri, so onActivityResult
							// reopens the same file the camera was told to write.
							startActivityForResult(intent, 2);
						} else {
							Util.showMsg(PersonalInfoActivity.this,
									"存储卡错误，无法获取图片");
						}

					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 相册，2 拍照，两者都去裁剪（3），裁剪结果上传
		switch (requestCode) {
		case 1:
			// No crop is started when the picker returns no Intent.
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case 2:
			File temp = new File(path + paths[0]);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪：1:1，输出 200x200，图片放在返回的 "data" 里，结果为请求3
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// return-data true asks the crop activity to put the bitmap itself in the result extras
		// under "data", which setPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传头像：先存成文件，再读成 Base64 字符串上传（obj=logo, opt=update）
	 */
	private void setPicToView(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				final Bitmap photo = extras.getParcelable("data");
				// The bitmap is written to a file first because the upload string is read back
				// from that file, not taken from the bitmap.
				saveImage(photo, paths[0]);

				// Both listeners below call disMissProgress, so the dialog closes on success and
				// on error replies.
				showProgress();
				final String picstr = Util.convertImg2Str(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ paths[0]);
				StringRequest srt = new StringRequest(Request.Method.POST,
						MinGongConfig.URL, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									disMissProgress();
									// Surrounding whitespace is trimmed before parsing. A non-JSON
									// reply lands in the JSONException catch with the progress
									// already dismissed.
									JSONObject obj = new JSONObject(response.trim());
									if (obj.has("fileName")) { // 上传图片成功了
										String fileName = obj.getString("fileName");
										// 完整地址是 filePath 加 fileName
										config.setImgUrl(obj.getString("filePath")
												+ fileName);
										// 查看页按 IMGURL_HEAD + imgurl 加载头像
										fragment1.uploadImgName = fileName;
										// imgurl holds only the file name, without filePath,
										// unlike the full value stored in config above.
										fragment1.imgurl = fileName;
										// Shows the cropped bitmap with rounded corners at once
										// instead of reloading it from the server.
										fragment2.img.setImageBitmap(Util
												.getRoundedCornerBitmap(photo));
									} else {
										Util.showMsg(PersonalInfoActivity.this,
												"图片上传失败了哦");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								disMissProgress();
								Util.showMsg(PersonalInfoActivity.this,
										"图片上传失败了哦");
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// Volley 把这些字段作为表单放在 POST 正文里
						Map<String, String> map = new HashMap<String, String>();
						// userid is read from config when Volley sends the request. imgstr is the
						// encoded file content captured before the request was built.
						map.put("obj", "logo");
						map.put("opt", "update");
						map.put("userid", config.getAccount());
						map.put("imgstr", picstr);
						map.put("imgtype", ".jpg");
						return map;
					}

				};
				RequestQueue queue = Volley
						.newRequestQueue(getApplicationContext());
				queue.add(srt);
			}
		} catch (IOException e) {
			// convertImg2Str is the only call here that declares this exception. When it throws,
			// the request is never built or sent.
			e.printStackTrace();
		}
	}

	/**
	 * 存成 JPEG（质量75），覆盖原文件
	 */
	public void saveImage(Bitmap bitmap, String iconPath) {
		// The file sits directly under the external storage root, named by iconPath, and is
		// created if missing.
		File picture = new File(Environment.getExternalStorageDirectory(),
				iconPath);
		if (!picture.exists()) {
			try {
				picture.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The bitmap is compressed in memory at quality 75 and then written in one go. Opening a
		// FileOutputStream truncates any earlier content.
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

	/**
	 * 返回键和左上角返回一样：第1页回到第0页，第0页按默认处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (position > 0) {

				b = true;
				// From page 1 this shows page 0 again and triggers its requestPersonalInfo
				// refresh.
				setPage(position - 1);

			} else
				b = super.onKeyDown(keyCode, event);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
