/*
 * Builds and shows an AlertDialog from settings gathered through chained setters, each returning
 * the same instance so calls can be strung together. Nothing reaches the screen until show() runs,
 * and each button click is forwarded to the one stored listener, if any. The positive button is
 * always added, the negative one unless turned off, and the neutral one only when its label is
 * non-null.
 */
package pririmex.elbistab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 알림 대화상자. 확인(positive), 취소(negative), 세 번째 버튼(natural) 중 누른 것을 리스너에 알린다.
 * 취소 버튼은 기본으로 보이고, 세 번째 버튼은 버튼 이름을 함께 주는 setNoticeDialogCallbackListener 에서만 보인다.
 */
public class NoticeDialog
{
	/**
	 * natural() is the callback for the neutral button.
	 */
	public interface NoticeDialogCallbackListener
	{
		void positive();
		void negative();
		void natural();
	}

	private Context		mContext;
	/**
	 * Null means no title is set on the builder at all, while an empty string would still set an
	 * empty title.
	 */
	private String		mTitle				= null;
	private String		mMessage			= "";
	private boolean		bShowNegative		= true;
	private boolean		bCancelable			= true;
	private String		mPositiveText		= "확인";
	private String		mNegativeText		= "취소";
	/**
	 * Stays null unless the four-argument setter gives a label, and null keeps the neutral button
	 * off.
	 */
	private String		mNaturalText		= null;
	private NoticeDialogCallbackListener mListener = null;

	public NoticeDialog(Context context)
	{
		mContext = context;
	}

	public NoticeDialog setTitle(String title)
	{
		mTitle = title;
		return this;
	}

	public NoticeDialog setMessage(String message)
	{
		mMessage = message;
		return this;
	}

	public NoticeDialog setShowNegativeButton(boolean show)
	{
		bShowNegative = show;
		return this;
	}

	public NoticeDialog setNoticeCancelable(boolean cancelable)
	{
		bCancelable = cancelable;
		return this;
	}

	public NoticeDialog setNoticeDialogCallbackListener(NoticeDialogCallbackListener listener)
	{
		mListener = listener;
		return this;
	}

	/**
	 * Replaces all three labels together; passing null as naturalText keeps the neutral button
	 * hidden, and the negative label still shows only while bShowNegative is true.
	 */
	public NoticeDialog setNoticeDialogCallbackListener(String positiveText, String negativeText, String naturalText, NoticeDialogCallbackListener listener)
	{
		mPositiveText	= positiveText;
		mNegativeText	= negativeText;
		mNaturalText	= naturalText;
		mListener		= listener;
		return this;
	}

	/**
	 * Fields are read when show() runs, so setters called afterwards affect only a later show();
	 * each call builds a new dialog.
	 */
	public void show()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if(mTitle != null) builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		// When the dialog is cancelled by the back key or an outside touch, no listener method
		// runs; with bCancelable false only a button can close it.
		builder.setCancelable(bCancelable);

		builder.setPositiveButton(mPositiveText, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The listener is checked at click time, so a dialog without one simply closes.
				if(mListener != null) mListener.positive();
			}
		});

		if(bShowNegative)
		{
			builder.setNegativeButton(mNegativeText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(mListener != null) mListener.negative();
				}
			});
		}

		if(mNaturalText != null)
		{
			builder.setNeutralButton(mNaturalText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(mListener != null) mListener.natural();
				}
			});
		}

		builder.create().show();
	}
}
