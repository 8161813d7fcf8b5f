/*
 * Runs a three-step registration wizard: each step is a fragment shown in one container, and the
 * visible step is tracked in position so that the back button and back key can step backward. The
 * avatar path goes from a picker dialog to the gallery (request 1) or the camera (request 2), both
 * of which lead to a crop (request 3). The cropped bitmap is saved to external storage, turned
 * into a string and posted with Volley, and the returned fileName and filePath are kept for later.
 * commit() gathers the fragment fields, posts them through the inherited httpUtils, fills config
 * from the reply and broadcasts REGISTSUCCESS, which this activity's own receiver uses to close
 * itself.
 */
package com.jalrifen.mingong.activity.register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.fragment.regist.PRegist1Fragmnet;
import com.jalrifen.mingong.fragment.regist.PRegist2Fragmnet;
import com.jalrifen.mingong.fragment.regist.PRegist3Fragmnet;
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

/**
 * 全职注册界面
 */
public class PRegisterActivity extends BaseActivityb implements View.OnClickListener {

	/**
	 * Set to the 零工 title in initlayout when the "ling" extra is present.
	 */
	@ViewInject(R.id.pregist_title)
	TextView title;

	@ViewInject(R.id.layout)
	CustomViewPager layout;

	/**
	 * Each step fragment stays null until setTabSelection first shows its step; hideFragments, the
	 * upload callback and commit read them.
	 */
	public PRegist1Fragmnet fragment1;
	public PRegist2Fragmnet fragment2;
	public PRegist3Fragmnet fragment3;
	/**
	 * Set only after an avatar upload is accepted by the server.
	 */
	public Bitmap bitmap = null;

	/**
	 * filePath from the upload reply; the stored image URL is this followed by uploadImgName.
	 */
	String imgPath = "";
	List<Fragment> mFragments;
	FragmentManager manager;
	/**
	 * Can be null, which the camera branch checks before building its output file.
	 */
	private String path = Util.getSdcardPath();// 文件路径
	/**
	 * Index of the visible step, kept in 0..2 by the callers of setTabSelection.
	 */
	int position = 0;
	/**
	 * "0" by default and "1" when started with the "ling" extra; sent as the usertype field in
	 * commit.
	 */
	String  usertype="0" ;
	/**
	 * paths[0] is a relative file name used twice: the camera output under path, and the saved
	 * crop under the external storage root.
	 */
	private String[] paths = { MinGongConfig.iconpath };

	/**
	 * Stays null until an upload succeeds, so commit sends a null pic when no avatar was chosen.
	 */
	private String uploadImgName;
	// 注册广播注册完成
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// commit broadcasts this same action, so a successful registration closes this screen.
			if (intent.getAction().equals(MinGongConfig.REGISTSUCCESS)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(MinGongConfig.REGISTSUCCESS);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);

		setContentView(R.layout.activity_pregistmain);
		// Injection must follow setContentView because it binds views by id from that layout;
		// initlayout comes after because it writes to title.
		ViewUtils.inject(this);

		initlayout();

	}

	@Override
	@OnClick({ R.id.pregist_back,R.id.pregist_next, R.id.pregist_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_back:
			if (position > 0) {
				setTabSelection(position - 1);
			} else {
				finishSelf();
			}
			break;
		case R.id.pregist_img:
			showPickDialog();
			break;

		}
	}

	private void initlayout() {

		// Only the presence of the extra matters; its value is never read.
		if (getIntent().hasExtra("ling")) {
			title.setText("零工注册");
			usertype = "1";
		}

		manager = getSupportFragmentManager();
		setTabSelection(0);
	}

	/**
	 * Hides every fragment already added, then adds the target on its first visit or shows it and
	 * calls its refresh method on later visits. For example, going back from step 2 sets position
	 * to 1, hides all three fragments, shows fragment2 and calls iniMsg. An index outside 0..2
	 * still updates position and hides everything.
	 */
	public void setTabSelection(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new PRegist1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new PRegist2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.iniMsg();

			}
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new PRegist3Fragmnet();
				transaction.add(R.id.layout, fragment3);
			} else {
				transaction.show(fragment3);
				fragment3.initMsg();
			}
			break;

		}
		// Nothing is hidden or shown until the transaction is committed.
		transaction.commit();

	}

	/**
	 * Fragments for steps not yet visited were never added, so they are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}

	}

	// 选择上传头像方式
	public void showPickDialog() {
		// The gallery button starts request 1 and the camera button starts request 2; both results
		// are routed through onActivityResult.
		new AlertDialog.Builder(this)
				.setTitle("上传头像...")
		
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
							if (path == null) {
								Util.showMsg(PRegisterActivity.this, "存储卡错误，无法获取图片");
							} else {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(path + paths[0])));
								startActivityForResult(intent, 2);
						}
					}
				}).show();
	}

	/**
	 * Maps request codes to the steps of the avatar flow. Case 1 checks only that data is present,
	 * while case 2 checks RESULT_OK because the photo is read from the file rather than from data.
	 * Case 3 passes the crop result to the upload, and case 4 closes the screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:

			if (data != null) {
				startPhotoZoom(data.getData());
			} else {
				Util.showMsg(PRegisterActivity.this, "获取图像失败");
			}

			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(path + paths[0]);
				// 裁剪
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
		}
		
		// The superclass still receives every result, whichever case ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪头像的绘制
	public void startPhotoZoom(Uri uri) {
		// The extras ask for a 1:1 crop scaled to 200x200, and return-data makes the cropped
		// bitmap arrive in the result's "data" extra, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高尺寸
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
 
	// 将进行剪裁后的图片显示到UI界面上 
	private void setPicToView(Intent picdata) {
		// The only checked failure caught here is the IOException from convertImg2Str; that path
		// hides the progress and shows the failure message. A failed save inside saveImage is only
		// printed.
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				final Bitmap photo = extras.getParcelable("data");
				// Writes to the external storage root plus paths[0], which is the same path that
				// convertImg2Str reads next.
				saveImage(photo, paths[0]);
				showProgress();
				String picstr = Util
						.convertImg2Str(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ paths[0]);
				// The response is sent to the listener below, and the form body comes from the
				// getParams override at the end.
				StringRequest request = new StringRequest(Request.Method.POST,
						MinGongConfig.URL, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									disMissProgress();
									JSONObject obj = new JSONObject(response
											.trim());
									// The upload counts as successful only if the reply has
									// fileName. A missing filePath then throws a JSONException,
									// which is only printed.
									if (obj.has("fileName")) {
										uploadImgName = obj
												.getString("fileName");
										
										imgPath= obj
												.getString("filePath");
										// fragment1 is always present here because step 0 is shown
										// during onCreate.
										fragment1.img
												.setImageBitmap(Util
														.getRoundedCornerBitmap(photo));
										bitmap= photo;
									}else{
										Util.showMsg(PRegisterActivity.this,
												"图片上传失败了哦");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								disMissProgress();
								Util.showMsg(PRegisterActivity.this,
										"图片上传失败了哦");
							}
						}) {
					// Volley form-encodes this map as the POST body; picstr is captured from the
					// enclosing method.
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("obj", "logo");
						map.put("opt", "upload");
						map.put("imgstr", picstr);
						map.put("imgtype", ".jpg");
						return map;
					}
				};
				// A new request queue is created for each upload.
				RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
				queue.add(request);
			}
		} catch (IOException e) {
			e.printStackTrace();
			disMissProgress();
			Util.showMsg(PRegisterActivity.this, "图片上传失败了哦");
		}
	}

	// 将截取下来的bitmap保存成图片到本地SD卡,命名
	public void saveImage(Bitmap bitmap, String iconPath) {
		// Overwrites any earlier crop at the same path; the FileOutputStream writes the JPEG at
		// quality 75, compressed in memory first.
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

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Steps back and consumes the key when past the first step; on step 0 the key falls through to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (position > 0) {
				setTabSelection(position - 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the step fields from fragment1 and fragment2, so both steps must have been shown
	 * before this runs.
	 */
	public void commit() {
		if (!getNetStatement()) {
			Util.showMsg(PRegisterActivity.this, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("obj", "member");
			params.addBodyParameter("opt", "reg");
			params.addBodyParameter("pic", uploadImgName);
			params.addBodyParameter("currentplace",
					fragment1.juzhuid); 
			params.addBodyParameter("reglocation",
					fragment1.jiguanid);
			params.addBodyParameter("sex",
					fragment1.sexid);
			params.addBodyParameter("idcard", fragment1.codestr);
			params.addBodyParameter("name", fragment1.realnameStr);
			params.addBodyParameter("evaluation", fragment1.zipingStr);
			params.addBodyParameter("idtype",
					"14163627539840189980662914085738");
			params.addBodyParameter("usertype", usertype);
			
			// The phone number is sent both as the login account and as the mobile field.
			params.addBodyParameter("account", fragment1.telstr);
			params.addBodyParameter("password", fragment2.pwdStr);
			params.addBodyParameter("mobile", fragment1.telstr);

			
			showProgress();
			// httpUtils and config are inherited from BaseActivityb.
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String message) {
							disMissProgress();
							Util.showMsg(PRegisterActivity.this,
									Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							disMissProgress();
							String content = info.result;
							// 请求参数带有密码等内容，只打印基础地址
							System.out
									.println("====全职注册===="
											+ MinGongConfig.URL);
							System.out
									.println("=========全职注册=="
											+ content);
							try {
								JSONObject obj = new JSONObject(content);
								// Success is judged only by the presence of an account key.
								if (!obj.has("account")) {
									Util.showMsg(PRegisterActivity.this,
											"注册失败");
								} else if (obj.has("account")) {
									config.setUsername(fragment1.telstr);
									config.setAccount(obj.getJSONObject("account").getString("id"));
									if (obj.has("userinfo")) {
										JSONObject user = obj
												.getJSONObject("userinfo");
										// The personal profile is stored only when userinfo has
										// birth; if usertypename contains neither 全职 nor 零工, the
										// ling flag is left unchanged.
										if(user.has("birth")){
											config.setPersonal(true);
											if(user.getString("usertypename").contains("全职")){
												config.setLing(false);
											}else if(user.getString("usertypename").contains("零工")){
												config.setLing(true);
											}
											config.setuserinfo(obj.getString("userinfo"));
											config.setUid(user.getString("id"));
											config.setId(user.getString("userno"));
											// The image URL is filePath followed by fileName, or empty without an upload.
											config.setImgUrl(Util.isNotNull(uploadImgName) ? imgPath+uploadImgName : "");
											config.setUsername(fragment1.telstr);
										}
									}
									// If both userinfo and enprinfo are present, this block runs
									// last and overwrites the uid, id and userinfo set above.
									if (obj.has("enprinfo")) {
										JSONObject user = obj
												.getJSONObject("enprinfo");
										if(user.has("enprno")){
											config.setPersonal(false);
											config.setuserinfo(obj.getString("enprinfo"));
											config.setUid(user.getString("enprno"));
											config.setId(user.getString("id"));
											config.setCompanyName(user.getString("enprname"));
										}
									}
									
									// REGISTSUCCESS finishes both this activity and
									// RegisterActivity through their receivers.
									Intent in = new Intent();
									in.setAction(MinGongConfig.REGISTSUCCESS);
									sendBroadcast(in);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Util.showMsg(PRegisterActivity.this, "注册失败");
							}
							disMissProgress();
						}
					});
		}
	}
}
