/*
 * Defines a Binder IPC interface with three calls: send a SendPacket tagged with a receiver name,
 * start a thread, and stop a thread. Stub is the service-side base: it registers itself under the
 * descriptor string, and onTransact unmarshals each call by its transaction code and dispatches it
 * to the abstract methods. Proxy is the client side: it writes the interface token and arguments
 * into a Parcel in the same order Stub reads them, then calls transact on the remote binder.
 * asInterface chooses between the local object and a new Proxy. If a remote transact reports that
 * the call was not handled, Proxy falls back to a process-wide default implementation when one was
 * set.
 */
package pririmex.elbistab;

public interface ISocketAidl extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements pririmex.elbistab.ISocketAidl
	{
		private static final java.lang.String DESCRIPTOR = "pririmex.elbistab.ISocketAidl";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// attachInterface lets queryLocalInterface on this binder return the object itself, so
			// callers of asInterface in the same process skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an pririmex.elbistab.ISocketAidl interface,
		 * generating a proxy if needed.
		 */
		public static pririmex.elbistab.ISocketAidl asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// A non-null result means the binder lives in this process. Otherwise the binder is
			// wrapped in a Proxy that marshals every call.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof pririmex.elbistab.ISocketAidl)))
			{
				return (pririmex.elbistab.ISocketAidl) iin;
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			// INTERFACE_TRANSACTION is the framework's query for the descriptor; answering it lets
			// callers check which interface the binder serves.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_DataSend:
			{
				// enforceInterface checks the token written by Proxy's writeInterfaceToken and
				// throws on a mismatch, so a call meant for another interface is rejected before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				pririmex.elbistab.SendPacket _arg0;
				// A leading int says whether a packet follows: 0 means null, and anything else
				// means a SendPacket parcel comes next. This matches the 1/0 marker that Proxy
				// writes.
				if ((0 != data.readInt()))
				{
					_arg0 = pririmex.elbistab.SendPacket.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				java.lang.String _arg1;
				_arg1 = data.readString();
				this.DataSend(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_StartThread:
			{
				data.enforceInterface(DESCRIPTOR);
				this.StartThread();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_StopThread:
			{
				data.enforceInterface(DESCRIPTOR);
				this.StopThread();
				reply.writeNoException();
				return true;
			}
			default:
			{
				// Codes not listed here go to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		/**
		 * Proxy holds no state but the remote binder. Each call obtains two Parcels and recycles
		 * both in finally, even when transact throws.
		 */
		private static class Proxy implements pririmex.elbistab.ISocketAidl
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void DataSend(pririmex.elbistab.SendPacket _arg0, java.lang.String _arg1) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null))
					{
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// The receiver name is written after the packet. The write order here must
					// stay in step with Stub, which reads _arg0 and then _arg1.
					_data.writeString(_arg1);
					// transact returns false when the remote side did not handle the code. Only
					// then, and only if a default implementation is set, is the call served
					// locally, and the reply is not read.
					boolean _status = mRemote.transact(Stub.TRANSACTION_DataSend, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().DataSend(_arg0, _arg1);
						return;
					}
					// readException rethrows any exception the service wrote into the reply; after
					// writeNoException it returns quietly.
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void StartThread() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_StartThread, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().StartThread();
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void StopThread() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_StopThread, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null)
					{
						getDefaultImpl().StopThread();
						return;
					}
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Shared by every proxy in the process and set only through Stub.setDefaultImpl.
			 */
			public static pririmex.elbistab.ISocketAidl sDefaultImpl;
		}

		/**
		 * Codes are numbered in declaration order from FIRST_CALL_TRANSACTION. Stub and Proxy use
		 * these same constants, so renumbering them changes the wire protocol.
		 */
		static final int TRANSACTION_DataSend = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_StartThread = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_StopThread = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

		/**
		 * Setting succeeds once: after a successful set, any further call throws. Passing null
		 * returns false and leaves the field unset, so a later call can still set it.
		 */
		public static boolean setDefaultImpl(pririmex.elbistab.ISocketAidl impl)
		{
			// Only one user of this interface can use this function
			// at a time. This is a heuristic to detect if two different
			// users in the same process use this function.
			if (Stub.Proxy.sDefaultImpl != null)
			{
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if ((impl != null))
			{
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static pririmex.elbistab.ISocketAidl getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}
	}

	/**
	 * The activities pass the same string as the action they register their broadcast receiver
	 * for.
	 */
	public void DataSend(pririmex.elbistab.SendPacket packet, java.lang.String recvName) throws android.os.RemoteException;

	public void StartThread() throws android.os.RemoteException;

	public void StopThread() throws android.os.RemoteException;
	
	/**
	 * Every method does nothing, and asBinder returns null, so this class carries no binder.
	 */
	class Default implements pririmex.elbistab.ISocketAidl
	{
		@Override
		public void DataSend(pririmex.elbistab.SendPacket packet, java.lang.String recvName) throws android.os.RemoteException
		{
		}

		@Override
		public void StartThread() throws android.os.RemoteException
		{
		}

		@Override
		public void StopThread() throws android.os.RemoteException
		{
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return null;
		}
	}
}
