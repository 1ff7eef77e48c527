/*
 * Defines the binder contract a store service uses to report a login outcome back to the caller.
 * Stub is the receiving side: onTransact unpacks transaction 1 and calls notifyLoginParam. Proxy
 * is the sending side: it writes the descriptor and the five arguments into a Parcel and blocks in
 * transact until the int result returns. asInterface returns the in-process object when the binder
 * lives here and a Proxy otherwise.
 */
package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IBindStoreCallBack
  extends IInterface
{
  public abstract int notifyLoginParam(int resultCode, String token, String userId, long timeStamp, String isAuth)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IBindStoreCallBack
  {
    private static final String DESCRIPTOR = "com.huawei.higame.aidl.IBindStoreCallBack";
    static final int TRANSACTION_notifyLoginParam = 1;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object when
      // both sides share a process, so calls skip parceling.
      attachInterface(this, "com.huawei.higame.aidl.IBindStoreCallBack");
    }

    public static IBindStoreCallBack asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.huawei.higame.aidl.IBindStoreCallBack");
      if ((iin != null) && (iin instanceof IBindStoreCallBack))
      return (IBindStoreCallBack)iin;

      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code)
      {
      // Framework query for the interface descriptor; it is answered with the descriptor string
      // alone, with no exception header.
      case 1598968902:
        reply.writeString("com.huawei.higame.aidl.IBindStoreCallBack");
        return true;
      case 1:
        data.enforceInterface("com.huawei.higame.aidl.IBindStoreCallBack");
        // Reads must match Proxy's write order exactly (int, String, String, long, String);
        // swapping any two would misread the parcel.
        int _result = notifyLoginParam(data.readInt(), data.readString(), data.readString(), data.readLong(), data.readString());

        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    static class Proxy
      implements IBindStoreCallBack
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.huawei.higame.aidl.IBindStoreCallBack";
      }

      public int notifyLoginParam(int resultCode, String token, String userId, long timeStamp, String isAuth)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result = 0;
        try {
          _data.writeInterfaceToken("com.huawei.higame.aidl.IBindStoreCallBack");
          _data.writeInt(resultCode);
          _data.writeString(token);
          _data.writeString(userId);
          _data.writeLong(timeStamp);
          _data.writeString(isAuth);
          this.mRemote.transact(1, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          // Both parcels come from a pool, so they are recycled in finally even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }
}
