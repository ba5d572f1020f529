/*
 * Keeps one TCP connection to the dispatch server for the app and routes its replies. StartThread
 * replaces any running Connection. Its thread connects, sends the login first, then writes the
 * packets queued by DataSend, while a Reader thread decodes framed replies. Each send records its
 * sub-type and reply action in a shared wait list. Each reply goes, on the main thread, to the
 * action of the oldest matching entry, or to MAIN when none matches.
 */
package pririmex.elbistab;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 배차 서버와의 소켓 연결. StartThread 로 접속 후 로그인 패킷을 보내고, DataSend 로 받은 패킷은
 * 쓰기 스레드가 보낸다. 응답은 그 SUB_TYPE 을 요청한 액션으로 방송한다.
 */
public class SocketService extends Service
{
	private static final String MAIN		= "pririmex.elbistab.MAIN";
	private static final String AES_KEY		= "YOUR_AES256_KEY_PLACEHOLDER_0000";
	private static final String CHANNEL_ID	= "SocketService";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so that DataSend, which is not synchronized, sees the Connection that StartThread
	 * or StopThread last set. DataSend reads it once, so a concurrent StopThread cannot null it
	 * between the check and the call.
	 */
	private volatile Connection mConnection = null;

	private final ISocketAidl.Stub mBinder = new ISocketAidl.Stub()
	{
		@Override
		public void DataSend(SendPacket packet, String recvName)
		{
			Connection conn = mConnection;
			if(conn != null) conn.Send(packet, recvName);
		}

		@Override
		public synchronized void StartThread()
		{
			if(mConnection != null) mConnection.Stop();
			mConnection = new Connection();
			mConnection.start();
		}

		@Override
		public synchronized void StopThread()
		{
			if(mConnection != null) mConnection.Stop();
			mConnection = null;
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
			builder = new Notification.Builder(this);

		builder.setSmallIcon(android.R.drawable.stat_notify_sync)
			.setContentTitle(getString(R.string.app_name))
			.setContentText("서버 접속 중");
		startForeground(1, builder.build());
		// The foreground notification keeps the service in the foreground while it runs.
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		try { mBinder.StopThread(); } catch(Exception ex) { }
		super.onDestroy();
	}

	private void Broadcast(final Intent intent)
	{
		// sendBroadcast is posted to the main looper, so replies from both the reader and the
		// writer threads are delivered on one thread, in posting order.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				sendBroadcast(intent);
			}
		});
	}

	/**
	 * 접속 한 번: 이 스레드가 접속, 로그인, 쓰기를 하고 Reader 스레드가 읽는다
	 */
	private class Connection extends Thread
	{
		private final LinkedBlockingQueue<SendPacket> mSendQueue = new LinkedBlockingQueue<SendPacket>();
		private final LinkedList<Object[]> mWaitList = new LinkedList<Object[]>();	// {SUB_TYPE, action}
		private final Socket mSocket = new Socket();
		private volatile boolean bStop = false;

		void Send(SendPacket packet, String recvName)
		{
			if(bStop) return;
			// The wait entry is added before the packet is queued, so the Reader can match a reply
			// that arrives right after the write.
			synchronized(mWaitList) { mWaitList.add(new Object[]{packet.nSubType, recvName}); }
			mSendQueue.add(packet);
		}

		void Stop()
		{
			bStop = true;
			interrupt();
			// Closing the socket unblocks the Reader's readInt and the writer's write, and
			// interrupt wakes the writer out of take().
			try { mSocket.close(); } catch(IOException ex) { }
		}

		/**
		 * StopThread 가 아닌데 끊어진 경우 501 로 알린다
		 */
		synchronized void Lost()
		{
			// If Stop, StopThread or a 501 reply has already set bStop, the drop was expected.
			// Being synchronized, the method broadcasts the 501 notice at most once even when both
			// threads fail.
			if(bStop) return;
			Stop();
			Broadcast(new Intent(MAIN).setPackage(getPackageName())
					.putExtra("DATA", new RecvPacket(101, 501, 0, "서버와의 연결이 끊어졌습니다.\u0018")));
		}

		@Override
		public void run()
		{
			try
			{
				mSocket.connect(new InetSocketAddress(DEFINE.host(DEFINE.SERVER_IP), DEFINE.SERVER_PORT), 5000);
			}
			catch(Exception ex)
			{
				if(!bStop)
				{
					Stop();
					Broadcast(new Intent(MAIN).setPackage(getPackageName())
							.putExtra("ERROR", "서버에 연결 할 수 없습니다.\n잠시 후 재실행 해주세요"));
				}
				return;
			}

			try
			{
				OutputStream out = mSocket.getOutputStream();
				new Reader(new DataInputStream(mSocket.getInputStream())).start();

				SendPacket login = LoginPacket();
				// addFirst means that, among the entries of sub-type 101, the login's entry is
				// matched first, so its reply goes to MAIN.
				synchronized(mWaitList) { mWaitList.addFirst(new Object[]{login.nSubType, MAIN}); }
				Write(out, login);

				while(!bStop)
				{
					Write(out, mSendQueue.take());
				}
			}
			catch(InterruptedException ex) { }
			catch(IOException ex)
			{
				Lost();
			}
		}

		private void Write(OutputStream out, SendPacket packet) throws IOException
		{
			out.write(packet.GetPacket());
			out.flush();
			CustomerListClass.DATA.lLifeTime = System.currentTimeMillis();
		}

		private SendPacket LoginPacket()
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SocketService.this);
			String id = "";
			String pw = "";
			try
			{
				id = AES256Cipher.AES_Decode(prefs.getString("SeedUn", ""), AES_KEY);
				pw = AES256Cipher.AES_Decode(prefs.getString("SeedPw", ""), AES_KEY);
			}
			catch(Exception ex) { }

			SendPacket sp = new SendPacket();
			sp.AddType(101, 101);
			sp.AddString(id);
			sp.AddString(pw);
			sp.AddString(BuildConfig.VERSION_NAME);
			sp.AddString(Build.MODEL);
			sp.AddRowDelimiter();
			sp.Commit();
			return sp;
		}

		/**
		 * 응답을 읽어 그 SUB_TYPE 을 요청한 액션으로 보낸다 ("" 이면 버림, 모르면 MAIN)
		 */
		private class Reader extends Thread
		{
			private final DataInputStream mIn;

			Reader(DataInputStream in)
			{
				mIn = in;
			}

			@Override
			public void run()
			{
				try
				{
					while(!bStop)
					{
						// Each frame is four big-endian ints (body length, type, sub-type, error
						// code), then that many body bytes decoded as KS C 5601 text.
						int len		= mIn.readInt();
						int type	= mIn.readInt();
						int subType	= mIn.readInt();
						int error	= mIn.readInt();
						byte[] body	= new byte[len];
						mIn.readFully(body);
						CustomerListClass.DATA.lLifeTime = System.currentTimeMillis();
						if(subType == 501) bStop = true;	// 서버가 끊음을 알렸으니 Lost 로 다시 알리지 않는다

						RecvPacket rp = new RecvPacket(type, subType, error, new String(body, "ksc5601"));

						String action = MAIN;
						synchronized(mWaitList)
						{
							Iterator<Object[]> it = mWaitList.iterator();
							while(it.hasNext())
							{
								Object[] wait = it.next();
								// The first entry with the same sub-type wins and is removed, so
								// two pending requests of one sub-type get their replies in send
								// order.
								if((Integer)wait[0] == subType)
								{
									action = (String)wait[1];
									it.remove();
									break;
								}
							}
						}

						// An empty action means the requester wanted no reply, so the packet is
						// dropped.
						if(action.length() > 0)
							Broadcast(new Intent(action).setPackage(getPackageName()).putExtra("DATA", rp));
					}
				}
				catch(IOException ex)
				{
					Lost();
				}
			}
		}
	}
}
