/*
 * Shares a picture through the VK SDK's share dialog. shareVk keeps the picture and opens the
 * dialog at once when a VK session exists; otherwise it starts a VK login for wall and photo
 * access. The login result comes back through onActivityResult, which offers it to the VK SDK
 * first.
 */
package com.mireza.library.carcase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

/**
 * A CarcaseActivity that shares a picture to VK, logging in first where there is no VK session.
 */
public abstract class ShareActivity extends CarcaseActivity {
	final Handler handler = new Handler();
	final ShareRunnable shareRunnable = new ShareRunnable(this);
	private Bitmap sharePicture;

	public void shareVk(Bitmap picture) {
		// Kept in a field because doShare takes no argument and reads the picture from here.
		sharePicture = picture;
		if (VKSdk.isLoggedIn())
			doShare();
		else
			VKSdk.login(this, VKScope.WALL, VKScope.PHOTOS);
	}

	void doShare() {
		new VKShareDialogBuilder()
				.setAttachmentImages(new VKUploadImage[]{new VKUploadImage(sharePicture, VKImageParameters.pngImage())})
				.show(getFragmentManager(), "VK_SHARE_DIALOG");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the VK SDK does not claim go on to the base class.
		if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VkAuthListener(this)))
			super.onActivityResult(requestCode, resultCode, data);
	}
}
