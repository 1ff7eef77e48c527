/*
 * Defines the binder contract for a store service that reports login state, hands out a token and
 * user id, and starts a login whose result arrives later through an IBindStoreCallBack. Stub
 * decodes incoming transactions by code and calls the matching method. Proxy encodes each call
 * behind the descriptor token, sends it with a blocking transact and reads back the result. The
 * transaction codes pair methods across the two sides: isLogin is 1, getToken 2, getUserId 3 and
 * login 4, independent of declaration order. asInterface returns the in-process implementation
 * when there is one and wraps the binder in a Proxy otherwise.
 */
package com.huawei.higame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IStoreService
  extends IInterface
{
  public abstract String getToken()
    throws RemoteException;

  public abstract String getUserId()
    throws RemoteException;

  /**
   * Returns an int status rather than a boolean; the hub uses -1 for cases where it got no answer.
   */
  public abstract int isLogin()
    throws RemoteException;

  /**
   * The callback travels as a binder, so the service can call notifyLoginParam on it after this
   * call has returned.
   */
  public abstract void login(IBindStoreCallBack callBack)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IStoreService
  {
    private static final String DESCRIPTOR = "com.huawei.higame.aidl.IStoreService";
    static final int TRANSACTION_getToken = 2;
    static final int TRANSACTION_getUserId = 3;
    /**
     * These codes are part of the wire format: changing one on only one side would route calls to
     * the wrong method.
     */
    static final int TRANSACTION_isLogin = 1;
    static final int TRANSACTION_login = 4;

    public Stub()
    {
      attachInterface(this, "com.huawei.higame.aidl.IStoreService");
    }

    public static IStoreService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.huawei.higame.aidl.IStoreService");
      if ((iin != null) && (iin instanceof IStoreService))
      return (IStoreService)iin;

      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code)
      {
      // Framework query for the interface descriptor, answered without an exception header.
      case 1598968902:
        reply.writeString("com.huawei.higame.aidl.IStoreService");
        return true;
      case 1:
        data.enforceInterface("com.huawei.higame.aidl.IStoreService");
        int _result = isLogin();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      case 2:
        data.enforceInterface("com.huawei.higame.aidl.IStoreService");
        String _result1 = getToken();
        reply.writeNoException();
        reply.writeString(_result1);
        return true;
      case 3:
        data.enforceInterface("com.huawei.higame.aidl.IStoreService");
        String _result2 = getUserId();
        reply.writeNoException();
        reply.writeString(_result2);
        return true;
      case 4:
        data.enforceInterface("com.huawei.higame.aidl.IStoreService");
        // The received binder is wrapped by IBindStoreCallBack's asInterface; a null binder from
        // the caller arrives as a null callback.
        login(IBindStoreCallBack.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    static class Proxy
      implements IStoreService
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
        return "com.huawei.higame.aidl.IStoreService";
      }

      public String getToken()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Left unassigned here; every path either assigns it in try or throws through finally
        // before the return.
        String _result;
        try {
          _data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public String getUserId()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public int isLogin()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Returning from inside try still runs finally, so both parcels are recycled before the
        // int reaches the caller.
        try {
          _data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
          this.mRemote.transact(1, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          return i;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void login(IBindStoreCallBack callBack)
        throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.huawei.higame.aidl.IStoreService");
          // A null callback is sent as a null binder instead of failing on this side.
          _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
          this.mRemote.transact(4, _data, _reply, 0);
          // readException rethrows locally any exception the service reported; login has no result
          // to read after it.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
