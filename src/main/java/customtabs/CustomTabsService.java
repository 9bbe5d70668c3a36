/*
 * Defines a binder interface with four boolean calls that take a session callback, URLs, extras
 * and warm-up flags, plus the client-side stub that reaches a service in another process.
 * asInterface returns the in-process object when the binder has one; otherwise it wraps the binder
 * in Proxy. Proxy writes each call into a Parcel, sends it with transact, and reads back an
 * exception slot and then an int result. When transact reports the call was not handled, the
 * shared defaultImpl, if set, answers instead.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
   boolean mayLaunchUrl(SessionCallback callback, Uri url, Bundle extras, List otherLikelyBundles) throws RemoteException;

   boolean newSession(SessionCallback callback) throws RemoteException;

   boolean notifyCallbackWithExtras(SessionCallback callback, Bundle extras) throws RemoteException;

   boolean warmup(long flags) throws RemoteException;

   public abstract static class CustomTabsServiceStub extends Binder implements CustomTabsService {
      public static CustomTabsService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         // queryLocalInterface only returns an object when the binder lives in this process under
         // the same descriptor, so the call then needs no marshalling.
         IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
         if (local != null && local instanceof CustomTabsService) {
            return (CustomTabsService)local;
         }
         return new Proxy(binder);
      }

      public static CustomTabsService getDefaultImpl() {
         return Proxy.defaultImpl;
      }

      // Forwards calls to a remote service through its binder.
      private static class Proxy implements CustomTabsService {
         /**
          * The shared fallback, read through getDefaultImpl by every Proxy whose transact returns
          * false; while it is null that fallback is skipped.
          */
         public static CustomTabsService defaultImpl;
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public boolean notifyCallbackWithExtras(SessionCallback callback, Bundle extras) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               // The receiving side checks this token first, so it must match the descriptor used
               // in asInterface.
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               // A null callback is sent as a null binder rather than skipped, which keeps the
               // field order the same for the reader.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               // Nullable parcelables are preceded by a presence flag: 1 then the bundle's
               // contents, or just 0, and the reader must consume the flag first.
               if (extras != null) {
                  data.writeInt(1);
                  extras.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // A false return from transact means the remote did not handle this code; the
               // fallback then gets the original arguments, not the parcel.
               if (!this.remote.transact(10, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().notifyCallbackWithExtras(callback, extras);
               }
               // Rethrows any exception the remote wrote into the reply before the result is read.
               reply.readException();
               // The result comes back as an int, where any nonzero value means true.
               return reply.readInt() != 0;
            } finally {
               // Both parcels go back to the pool on every path, including the fallback return and
               // thrown exceptions, so neither may be used after this.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean mayLaunchUrl(SessionCallback callback, Uri url, Bundle extras, List otherLikelyBundles) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (url != null) {
                  data.writeInt(1);
                  url.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               if (extras != null) {
                  data.writeInt(1);
                  extras.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // The list goes after the two flagged fields; its position has to match the order
               // the receiver reads in.
               data.writeTypedList(otherLikelyBundles);
               if (!this.remote.transact(4, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().mayLaunchUrl(callback, url, extras, otherLikelyBundles);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean warmup(long flags) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeLong(flags);
               if (!this.remote.transact(2, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().warmup(flags);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public boolean newSession(SessionCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               if (!this.remote.transact(3, data, reply, 0) && getDefaultImpl() != null) {
                  return getDefaultImpl().newSession(callback);
               }
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
