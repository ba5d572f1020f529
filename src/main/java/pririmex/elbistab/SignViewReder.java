/*
 * Shows the signature stored for one order. Once SocketService is bound, it asks for sub-type 412
 * with the order number. The reply either fills the image with the decoded PNG or reports that
 * none is registered.
 */
package pririmex.elbistab;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 서명 (SearchOrder tvSign, extra SEQ): the signature the server holds for the order (412, a PNG in
// base64), else "등록된 서명이 없습니다".
public class SignViewReder extends SocketActivity {

	private String SeqNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signviewreder);
		SeqNo = getIntent().getStringExtra("SEQ");

		bindSocket("SIGNVIEWREDER");

		findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
	}

	private void PST_GET_SIGN() {
		send(412, SeqNo);
	}

	private void PST_GET_SIGN_RECV(RecvPacket recvData){
		CustomerListClass.DATA.processingOff();

		// Limit -1 keeps trailing empty fields, so an empty reply still yields data[0] as "" and
		// takes the no-signature branch.
		String[] data = recvData.COMMAND.split("\u0018", -1);
		if(data[0].length() == 0) {
			((TextView) findViewById(R.id.tvMessage)).setText("등록된 서명이 없습니다");
			return;
		}
		byte[] png = Base64.decode(data[0], Base64.DEFAULT);
		((TextView) findViewById(R.id.tvMessage)).setText("오더번호 : " + SeqNo);
		((ImageView) findViewById(R.id.ivSign)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	@Override
	protected void onBound() {
		PST_GET_SIGN();
	}

	@Override
	protected void onRecv(RecvPacket rPacket) {
		if (rPacket.SUB_TYPE == 412) PST_GET_SIGN_RECV(rPacket);
	}
}
