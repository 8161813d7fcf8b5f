/*
 * Runs a three-step company registration flow that keeps three registration fragments in one
 * container and shows one of them at a time. The index of the visible step is held in position, so
 * the on-screen back button and the back key move back one step before they close the activity. A
 * logo can come from the gallery or the camera; it goes through the system crop screen, is saved
 * to external storage, encoded to a string and posted with Volley, and the file name the server
 * returns is kept for the final submit. commit() gathers the fragments' fields and posts them with
 * xUtils; when the reply carries an account, it stores the session in config and broadcasts
 * REGISTSUCCESS, which this activity's own receiver catches to finish itself.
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
import com.jalrifen.mingong.fragment.regist.CRegist1Fragmnet;
import com.jalrifen.mingong.fragment.regist.CRegist2Fragmnet;
import com.jalrifen.mingong.fragment.regist.CRegist3Fragmnet;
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

public class CRegisterActivity extends BaseActivityb implements View.OnClickListener {

	/**
	 * Set only when a logo upload reply contains fileName, at the same time as the fragment1
	 * preview image.
	 */
	public Bitmap bitmap = null;
	@ViewInject(R.id.layout)
	CustomViewPager layout;
	@ViewInject(R.id.pregist_title)
	TextView title;
	FragmentManager manager;
	List<Fragment> mFragments;
	public CRegist1Fragmnet fragment1;
	public CRegist2Fragmnet fragment2;
	public CRegist3Fragmnet fragment3;
	/**
	 * Receives filePath from the upload reply; commit sends uploadImgName, not this value.
	 */
	String imgPath = "";
	/**
	 * Read once when the activity is constructed; when it is null, the camera choice shows an
	 * error instead of starting the camera.
	 */
	private String path = Util.getSdcardPath();
	/**
	 * Step index from 0 to 2; setPage writes it, and the back button and back key read it to
	 * decide between stepping back and leaving.
	 */
	int position = 0;
	/**
	 * paths[0] is a file name, not a full path: the camera output appends it to path, while
	 * saveImage and the upload read resolve it against the external storage directory.
	 */
	private String[] paths = { MinGongConfig.iconpath };
	/**
	 * Null until a logo upload succeeds; commit sends it as pic, and the stored image URL is built
	 * from it.
	 */
	private String uploadImgName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the layout exists, and onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MinGongConfig.REGISTSUCCESS);
		registerReceiver(receiver, filter);
		
		setContentView(R.layout.activity_pregistmain);
		// Fills the @ViewInject fields and binds the @OnClick handler, so title cannot be used
		// before this call.
		ViewUtils.inject(this);
		
		title.setText("企业注册");
		
		initlayout();
	}

	private void initlayout() {
		manager = getSupportFragmentManager();
		setPage(0);
	}

	/**
	 * On its first visit, each step's fragment is created and added; later visits only show it
	 * again, so entered data survives moving back and forth. Steps 2 and 3 are refreshed through
	 * iniMsg/initMsg only when they are shown again. For example, going back from index 1 calls
	 * setPage(0), which hides fragment2 and shows fragment1.
	 */
	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding every existing fragment first leaves only the chosen one visible; an index
		// outside 0 to 2 hides them all while still updating position.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new CRegist1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new CRegist2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.iniMsg();
			}
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new CRegist3Fragmnet();
				transaction.add(R.id.layout, fragment3);
			} else {
				transaction.show(fragment3);
				fragment3.initMsg();
			}
			break;

		default:
			break;
		}

		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null)
			transaction.hide(fragment1);
		if (fragment2 != null)
			transaction.hide(fragment2);
		if (fragment3 != null)
			transaction.hide(fragment3);
	}

	@OnClick(R.id.pregist_back)
	@Override
	public void onClick(View v) {
		// The back button steps back one page from steps 2 and 3 and calls finishSelf on the first
		// step.
		switch (v.getId()) {
		case R.id.pregist_back:
			if (position > 0) {
				setPage(position - 1);
			}else {
				finishSelf();
			}
			break;
		default:
			break;
		}
	}

	// 头像
	public void showPickDialog() {
		// Gallery uses request code 1 and camera uses request code 2; both results pass through
		// startPhotoZoom, which uses request code 3.
		new AlertDialog.Builder(this)
				.setTitle("上传头像...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {

							@Override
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
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								if (path == null) {
									Util.showMsg(CRegisterActivity.this, "存储卡错误，无法获取图片");
								} else {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes the full photo to the file, so the request
									// 2 result ignores the returned data and reopens this file.
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(path
													+ paths[0])));
									startActivityForResult(intent, 2);
								}
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Case 1 checks only that data is present, not resultCode; case 2 checks only resultCode;
		// case 1001 receives a picked location for fragment1.
		switch (requestCode) {
		case 1:
			if(data!=null){
				startPhotoZoom(data.getData());
			}else{
				Util.showMsg(this, "获取图像失败了");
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
			if(data!=null){
				// Coordinates that are missing from the result become 0, and the address label
				// changes only when a non-empty address comes back.
				fragment1.lat = data.getDoubleExtra("lat", 0);
				fragment1.lon = data.getDoubleExtra("lon", 0);
				fragment1.addressStr = data.getStringExtra("address");
				System.out.println(resultCode+"ddd"+fragment1.lat+";"+fragment1.lon+"======================"+fragment1.addressStr);
				if(fragment1.addressStr!=null&&fragment1.addressStr.length()>0){
					fragment1.address.setText(fragment1.addressStr);
				}
			}
			break;
		}
		// Every result is still passed to the superclass after the switch, including codes this
		// switch ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An aspect of 6:5 matches the 240x200 output size, and return-data makes the crop screen put
	 * the bitmap in the "data" extra that setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 6);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				final Bitmap photo = extras.getParcelable("data");
				// The image is written to disk first because convertImg2Str reads the file, not
				// the bitmap.
				saveImage(photo, paths[0]);

				// The progress indicator is shown before the file is read, so an IOException from
				// the conversion is caught below, where it is dismissed and a failure message
				// shown.
				showProgress();
				final String picstr = Util.convertImg2Str(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ paths[0]);
				StringRequest request = new StringRequest(
						Request.Method.POST, MinGongConfig.URL,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									disMissProgress();
									JSONObject obj = new JSONObject(response
											.trim());
									// Success is judged by the presence of fileName; only then are
									// the preview, bitmap and names updated.
									if (obj.has("fileName")) {
										uploadImgName = obj.getString("fileName");
										imgPath = obj.getString("filePath");
										fragment1.img.setImageBitmap(photo);
										bitmap = photo;
									} else {
										Util.showMsg(CRegisterActivity.this,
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
								Util.showMsg(CRegisterActivity.this,
										"图片上传失败了哦");
							}
						}) {
					// For this POST, Volley sends these entries as the form body: an
					// object/operation pair, the encoded image and its extension.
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
				// Each upload builds its own new request queue.
				RequestQueue queue = Volley
						.newRequestQueue(getApplicationContext());
				queue.add(request);

			}

		} catch (IOException e) {
			e.printStackTrace();
			disMissProgress();
			Util.showMsg(CRegisterActivity.this, "图片上传失败了哦");
		}

	}

	// 保存图片
	public void saveImage(Bitmap bitmap, String imagename) {
		// The file is created when it is missing, the bitmap is compressed to JPEG at quality 75
		// in memory, and the bytes are then written in one go. Errors are only printed, so callers
		// get no signal of failure.
		File picture = new File(Environment.getExternalStorageDirectory(),
				imagename);
		if (!picture.exists()) {
			try {
				picture.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		byte[] datas = baos.toByteArray();
		FileOutputStream out;
		try {
			out = new FileOutputStream(picture);
			out.write(datas);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check matches the filter used in onCreate; a matching broadcast from
			// commit closes this screen.
			if(intent.getAction().equals(MinGongConfig.REGISTSUCCESS)){
				finish();
			}
			
		}
	
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On steps after the first, the back key is consumed by stepping back; on step 0 it falls
		// through to the default handling. Other keys and key-up events go straight to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean flag = false;
			if(position>0){
				setPage(position-1);
				flag = true;
			}else{
				flag = super.onKeyDown(keyCode, event);	
			}
			return flag;
			
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void commit(){
		// Without a network connection, only a message is shown and nothing is sent.
		if(getNetStatement()){
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "enpr");
			params.addQueryStringParameter("opt", "reg");
			// Most fields come from fragment1, and numeric ids and coordinates are turned into
			// text by string concatenation, so a missing location is sent as "0.0".
			params.addQueryStringParameter("province",fragment1.shengid+"");
			params.addQueryStringParameter("city",fragment1.shiId+"");
			params.addQueryStringParameter("address",fragment1.addressStr);
			params.addQueryStringParameter("linkman",fragment1.linkManStr);
			params.addQueryStringParameter("mobile",fragment1.telStr);
			params.addQueryStringParameter("account",fragment1.telStr);
			params.addQueryStringParameter("industry",fragment1.hangyeid);
			params.addQueryStringParameter("enprtype",fragment1.xingzhiid);
			// The password goes in the request body, while every other field is sent as a
			// query-string parameter.
			params.addBodyParameter("password",fragment2.pwdStr);
			params.addQueryStringParameter("enprname",fragment1.nameStr);
			params.addQueryStringParameter("lat",fragment1.lat+"");
			params.addQueryStringParameter("lng",fragment1.lon+"");
			params.addQueryStringParameter("pic",uploadImgName);
			params.addQueryStringParameter("enprscale",fragment1.guimoId);
			params.addQueryStringParameter("introduction",fragment1.jianjieStr);
			showProgress();
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

				public void onFailure(HttpException error, String msg) {
					disMissProgress();
					Util.showMsg(CRegisterActivity.this, Util.NET_FAILMSG);
					
				}

				public void onSuccess(ResponseInfo<String> arg0) {
					String content = arg0.result;
					System.out.println("====="+"企业注册"+"===="+content);
					System.out.println("====="+"企业注册==="+getRequestUrl());
					disMissProgress();
					try {
						JSONObject obj = new JSONObject(content);
						// Registration counts as successful only if the reply has an account
						// object, whose id is stored.
						if(!obj.has("account")){
							Util.showMsg(CRegisterActivity.this,"注册失败");
						}else{
							if(obj.has("account")){
								config.setAccount(obj.getJSONObject("account").getString("id"));
								if(obj.has("enprinfo")){
									JSONObject user = obj.getJSONObject("enprinfo");
									// Company session data is saved only when enprinfo exists and
									// has enprno; personal mode is switched off and the phone
									// number becomes the username.
									if(user.has("enprno")){
										config.setPersonal(false);
										config.setuserinfo(obj.getString("enprinfo"));
										config.setUid(user.getString("enprno"));
										config.setId(user.getString("id"));
										config.setCompanyName(user.getString("enprname"));
										// Without an uploaded logo, an empty image URL is stored
										// instead.
										if(Util.isNotNull(uploadImgName)){
											config.setImgUrl(MinGongConfig.IMGURL_HEAD+uploadImgName);
										}else{
											config.setImgUrl("");
										}
										config.setUsername(fragment1.telStr);
									}
								}
								// The broadcast is sent whenever account is present, even if
								// enprinfo is missing; the receiver then finishes this activity.
								Intent intent = new Intent();
								intent.setAction(MinGongConfig.REGISTSUCCESS);
								sendBroadcast(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that cannot be parsed is reported with the same message as a
						// reply with no account.
						Util.showMsg(CRegisterActivity.this, "注册失败");
					}
					disMissProgress();
					
				}
			});
		}else{
			Util.showMsg(this, "请确保网络通畅");
		}
	}
}
