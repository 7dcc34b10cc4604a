/*
 * Client calls four remote functions (beginSession, getPublicKey, getSessionInfo,
 * getUserEncryptKey) on one servant name over the WUP packet library. Each function has a base
 * method class that writes the request into a UniPacket under "req" and reads back the return code
 * under "" and the response under "rsp". An async subclass turns the outcome into a result object
 * passed to a caller's callback, while a sync subclass parks the calling thread on a semaphore
 * until the outcome arrives. The public async methods check their arguments, start the method and
 * return a WupHandle at once; the sync ones start it, block, rethrow any stored WupException, and
 * hand the response out through an OutWrapper while returning the code.
 */
package TRom;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.Semaphore;

import kotlin.time.ThrowHelper;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.WupBaseResult;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupHandle;
import qrom.component.wup.apiv2.WupOption;

public class SecurityStubAndroid {
	/**
	 * Callers of asyncGetUserEncryptKey implement this; each call of onError or onFinished in
	 * AsyncGetUserEncryptKeyMethod delivers exactly one result to it.
	 */
	public static interface IGetUserEncryptKeyCallback {
		public void onGetUserEncryptKeyCallback(GetUserEncryptKeyResult callbackResult);
	}

	/**
	 * Reports the outcome through the stored callback instead of blocking, so the thread that
	 * called start never waits here.
	 */
	public static class AsyncGetUserEncryptKeyMethod extends GetUserEncryptKeyBaseMethod {
		private IGetUserEncryptKeyCallback mGetUserEncryptKeyCallback;

		public AsyncGetUserEncryptKeyMethod(String servantName, AsyncWupOption wupOption,
				IGetUserEncryptKeyCallback getUserEncryptKeyCallback) {
			super(servantName, wupOption);
			mGetUserEncryptKeyCallback = getUserEncryptKeyCallback;
		}

		/**
		 * Failure path: the result carries only the error code, message and request id, so its
		 * getReq, getRsp and getRet give null, null and 0. A callback has to look at the error
		 * state kept by WupBaseResult before reading the response.
		 */
		public void onError(int errorCode, String message) {
			GetUserEncryptKeyResult callbackResult = new GetUserEncryptKeyResult(errorCode, message);
			callbackResult.setRequestId(getRequestId());
			mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(callbackResult);
		}

		/**
		 * Success path copies the request, the decoded response and the return code from this
		 * method's fields, which fillFieldsByUniPacket filled. The callback can then read them
		 * without keeping the method object.
		 */
		public void onFinished() {
			GetUserEncryptKeyResult callbackResult = new GetUserEncryptKeyResult();
			callbackResult.setRequestId(getRequestId());
			callbackResult.setReq(getReq());
			callbackResult.setRsp(getRsp());
			callbackResult.setRet(getRet());
			mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(callbackResult);
		}
	}

	/**
	 * Holds the packing and unpacking shared by the async and sync variants; the remote function
	 * name is fixed here, while the servant name comes from the stub.
	 */
	public static abstract class GetUserEncryptKeyBaseMethod extends AsyncWupMethod {
		/**
		 * inReq is set through setReq before start; outRsp and ret stay null and 0 until a reply
		 * has been unpacked.
		 */
		UserEncryptKeyReq inReq;
		UserEncryptKeyRsp outRsp;
		int ret;

		public GetUserEncryptKeyBaseMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, "getUserEncryptKey", wupOption);
		}

		/**
		 * With UniPacket v3 on, getByClass is given a prototype to decode into (0 for the Integer
		 * code, a fresh UserEncryptKeyRsp), and otherwise get looks values up by name alone. In
		 * both cases the code lives under the empty name and the response under "rsp". For
		 * example, a reply whose "" entry holds 3 leaves ret at 3, which getRet and the sync call
		 * then return.
		 */
		public void fillFieldsByUniPacket(UniPacket uniPacket) {
			if (mWupOption.isUseUniPacketV3()) {
				ret = (Integer) uniPacket.getByClass("", 0);
				outRsp = (UserEncryptKeyRsp) uniPacket.getByClass("rsp", new UserEncryptKeyRsp());
			} else {
				ret = (Integer) uniPacket.get("");
				outRsp = (UserEncryptKeyRsp) uniPacket.get("rsp");
			}
		}

		/**
		 * Only the request is written, under "req"; it is whatever setReq last stored, so setReq
		 * must run before the packet is built.
		 */
		public void fillReqUniPacket(UniPacket uniPacket) {
			uniPacket.put("req", inReq);
		}

		public UserEncryptKeyReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public UserEncryptKeyRsp getRsp() {
			return outRsp;
		}

		public void setReq(UserEncryptKeyReq inReq) {
			this.inReq = inReq;
		}
	}

	/**
	 * Value handed to IGetUserEncryptKeyCallback: the two-argument constructor marks a failure
	 * through WupBaseResult, and the no-argument one is used on success and then filled by the
	 * setters.
	 */
	public static class GetUserEncryptKeyResult extends WupBaseResult {
		UserEncryptKeyReq inReq;
		UserEncryptKeyRsp outRsp;
		int ret;

		public GetUserEncryptKeyResult(int errorCode, String message) {
			super(errorCode, message);
		}

		public GetUserEncryptKeyResult() {
		}

		public UserEncryptKeyReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public UserEncryptKeyRsp getRsp() {
			return outRsp;
		}

		/**
		 * The setters return this so that they can be chained; onFinished calls them one by one,
		 * and either style works.
		 */
		public GetUserEncryptKeyResult setReq(UserEncryptKeyReq inReq) {
			this.inReq = inReq;
			return this;
		}

		public GetUserEncryptKeyResult setRet(int ret) {
			this.ret = ret;
			return this;
		}

		public GetUserEncryptKeyResult setRsp(UserEncryptKeyRsp outRsp) {
			this.outRsp = outRsp;
			return this;
		}
	}

	/**
	 * Turns the same AsyncWupMethod into a blocking call: the handlers record the outcome and
	 * release a permit, and waitResponse consumes it.
	 */
	public static class SyncGetUserEncryptKeyMethod extends GetUserEncryptKeyBaseMethod {
		private WupException mWupException;
		/**
		 * Created with zero permits, so the first acquire blocks until handleError or
		 * handleFinished releases one.
		 */
		private Semaphore mSemaphore;

		public SyncGetUserEncryptKeyMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, wupOption);
			mSemaphore = new Semaphore(0);
		}

		public WupException getWupException() {
			return this.mWupException;
		}

		/**
		 * The exception is stored before the release. The semaphore's release/acquire ordering
		 * makes that write visible to the thread that returns from waitResponse and then calls
		 * getWupException.
		 */
		public void handleError(int errorCode, String message) {
			mWupException = new WupException(errorCode, message);
			mSemaphore.release();
		}

		/**
		 * Success needs no extra state, because the response and the code already sit in the base
		 * fields; it only wakes the waiter.
		 */
		public void handleFinished() {
			mSemaphore.release();
		}

		/**
		 * There is no timeout: the caller waits until a handler releases a permit, and an
		 * interrupt ends the wait with InterruptedException.
		 */
		public void waitResponse()
				throws InterruptedException {
			mSemaphore.acquire();
		}
	}

	/**
	 * Receives the result of asyncGetSessionInfo, built in AsyncGetSessionInfoMethod's onError or
	 * onFinished.
	 */
	public static interface IGetSessionInfoCallback {
		public void onGetSessionInfoCallback(GetSessionInfoResult callbackResult);
	}

	/**
	 * Same shape as the user-key async method: the error path sets only the request id, and the
	 * finished path also copies the request, the response and the code.
	 */
	public static class AsyncGetSessionInfoMethod extends GetSessionInfoBaseMethod {
		private IGetSessionInfoCallback mGetSessionInfoCallback;

		public AsyncGetSessionInfoMethod(String servantName, AsyncWupOption wupOption,
				IGetSessionInfoCallback getSessionInfoCallback) {
			super(servantName, wupOption);
			mGetSessionInfoCallback = getSessionInfoCallback;
		}

		public void onError(int errorCode, String message) {
			GetSessionInfoResult callbackResult = new GetSessionInfoResult(errorCode, message);
			callbackResult.setRequestId(getRequestId());
			mGetSessionInfoCallback.onGetSessionInfoCallback(callbackResult);
		}

		public void onFinished() {
			GetSessionInfoResult callbackResult = new GetSessionInfoResult();
			callbackResult.setRequestId(getRequestId());
			callbackResult.setReq(getReq());
			callbackResult.setRsp(getRsp());
			callbackResult.setRet(getRet());
			mGetSessionInfoCallback.onGetSessionInfoCallback(callbackResult);
		}
	}

	/**
	 * Fixes the remote function name to "getSessionInfo"; the request goes out under "req", and
	 * the reply is read from "" and "rsp".
	 */
	public static abstract class GetSessionInfoBaseMethod extends AsyncWupMethod {
		SessionInfoReq inReq;
		SessionInfoRsp outRsp;
		int ret;

		public GetSessionInfoBaseMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, "getSessionInfo", wupOption);
		}

		/**
		 * The v3 branch decodes into a fresh SessionInfoRsp prototype; the other branch casts
		 * whatever get returns by name.
		 */
		public void fillFieldsByUniPacket(UniPacket uniPacket) {
			if (mWupOption.isUseUniPacketV3()) {
				ret = (Integer) uniPacket.getByClass("", 0);
				outRsp = (SessionInfoRsp) uniPacket.getByClass("rsp", new SessionInfoRsp());
			} else {
				ret = (Integer) uniPacket.get("");
				outRsp = (SessionInfoRsp) uniPacket.get("rsp");
			}
		}

		public void fillReqUniPacket(UniPacket uniPacket) {
			uniPacket.put("req", inReq);
		}

		public SessionInfoReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SessionInfoRsp getRsp() {
			return outRsp;
		}

		public void setReq(SessionInfoReq inReq) {
			this.inReq = inReq;
		}
	}

	/**
	 * An error-built result keeps null request and response and a code of 0; only the success path
	 * fills them.
	 */
	public static class GetSessionInfoResult extends WupBaseResult {
		SessionInfoReq inReq;
		SessionInfoRsp outRsp;
		int ret;

		public GetSessionInfoResult(int errorCode, String message) {
			super(errorCode, message);
		}

		public GetSessionInfoResult() {
		}

		public SessionInfoReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SessionInfoRsp getRsp() {
			return outRsp;
		}

		public GetSessionInfoResult setReq(SessionInfoReq inReq) {
			this.inReq = inReq;
			return this;
		}

		public GetSessionInfoResult setRet(int ret) {
			this.ret = ret;
			return this;
		}

		public GetSessionInfoResult setRsp(SessionInfoRsp outRsp) {
			this.outRsp = outRsp;
			return this;
		}
	}

	/**
	 * Blocks the caller of getSessionInfo on a zero-permit semaphore until one of the two handlers
	 * releases it.
	 */
	public static class SyncGetSessionInfoMethod extends GetSessionInfoBaseMethod {
		private WupException mWupException;
		private Semaphore mSemaphore;

		public SyncGetSessionInfoMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, wupOption);
			mSemaphore = new Semaphore(0);
		}

		public WupException getWupException() {
			return this.mWupException;
		}

		/**
		 * Stores the failure for the waiting thread to rethrow, then wakes it.
		 */
		public void handleError(int errorCode, String message) {
			mWupException = new WupException(errorCode, message);
			mSemaphore.release();
		}

		public void handleFinished() {
			mSemaphore.release();
		}

		public void waitResponse()
				throws InterruptedException {
			mSemaphore.acquire();
		}
	}

	/**
	 * Receives the result of asyncGetPublicKey.
	 */
	public static interface IGetPublicKeyCallback {
		public void onGetPublicKeyCallback(GetPublicKeyResult callbackResult);
	}

	/**
	 * The callback is stored at construction and used by both outcome handlers, so it must be
	 * non-null; asyncGetPublicKey checks this first.
	 */
	public static class AsyncGetPublicKeyMethod extends GetPublicKeyBaseMethod {
		private IGetPublicKeyCallback mGetPublicKeyCallback;

		public AsyncGetPublicKeyMethod(String servantName, AsyncWupOption wupOption,
				IGetPublicKeyCallback getPublicKeyCallback) {
			super(servantName, wupOption);
			mGetPublicKeyCallback = getPublicKeyCallback;
		}

		public void onError(int errorCode, String message) {
			GetPublicKeyResult callbackResult = new GetPublicKeyResult(errorCode, message);
			callbackResult.setRequestId(getRequestId());
			mGetPublicKeyCallback.onGetPublicKeyCallback(callbackResult);
		}

		public void onFinished() {
			GetPublicKeyResult callbackResult = new GetPublicKeyResult();
			callbackResult.setRequestId(getRequestId());
			callbackResult.setReq(getReq());
			callbackResult.setRsp(getRsp());
			callbackResult.setRet(getRet());
			mGetPublicKeyCallback.onGetPublicKeyCallback(callbackResult);
		}
	}

	/**
	 * Fixes the remote function name to "getPublicKey"; the same packet keys are used as for the
	 * other three functions.
	 */
	public static abstract class GetPublicKeyBaseMethod extends AsyncWupMethod {
		SecPublicKeyReq inReq;
		SecPublicKeyRsp outRsp;
		int ret;

		public GetPublicKeyBaseMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, "getPublicKey", wupOption);
		}

		/**
		 * The v3 branch decodes into a fresh SecPublicKeyRsp and an Integer prototype of 0;
		 * otherwise values come back by name.
		 */
		public void fillFieldsByUniPacket(UniPacket uniPacket) {
			if (mWupOption.isUseUniPacketV3()) {
				ret = (Integer) uniPacket.getByClass("", 0);
				outRsp = (SecPublicKeyRsp) uniPacket.getByClass("rsp", new SecPublicKeyRsp());
			} else {
				ret = (Integer) uniPacket.get("");
				outRsp = (SecPublicKeyRsp) uniPacket.get("rsp");
			}
		}

		public void fillReqUniPacket(UniPacket uniPacket) {
			uniPacket.put("req", inReq);
		}

		public SecPublicKeyReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SecPublicKeyRsp getRsp() {
			return outRsp;
		}

		public void setReq(SecPublicKeyReq inReq) {
			this.inReq = inReq;
		}
	}

	/**
	 * Result passed to IGetPublicKeyCallback; it mirrors the base method's three fields.
	 */
	public static class GetPublicKeyResult extends WupBaseResult {
		SecPublicKeyReq inReq;
		SecPublicKeyRsp outRsp;
		int ret;

		public GetPublicKeyResult(int errorCode, String message) {
			super(errorCode, message);
		}

		public GetPublicKeyResult() {
		}

		public SecPublicKeyReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SecPublicKeyRsp getRsp() {
			return outRsp;
		}

		public GetPublicKeyResult setReq(SecPublicKeyReq inReq) {
			this.inReq = inReq;
			return this;
		}

		public GetPublicKeyResult setRet(int ret) {
			this.ret = ret;
			return this;
		}

		public GetPublicKeyResult setRsp(SecPublicKeyRsp outRsp) {
			this.outRsp = outRsp;
			return this;
		}
	}

	/**
	 * Blocking variant for getPublicKey; the stored exception stays null unless handleError ran.
	 */
	public static class SyncGetPublicKeyMethod extends GetPublicKeyBaseMethod {
		private WupException mWupException;
		private Semaphore mSemaphore;

		public SyncGetPublicKeyMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, wupOption);
			mSemaphore = new Semaphore(0);
		}

		public WupException getWupException() {
			return this.mWupException;
		}

		public void handleError(int errorCode, String message) {
			mWupException = new WupException(errorCode, message);
			mSemaphore.release();
		}

		public void handleFinished() {
			mSemaphore.release();
		}

		public void waitResponse()
				throws InterruptedException {
			mSemaphore.acquire();
		}
	}

	/**
	 * Receives the result of asyncBeginSession.
	 */
	public static interface IBeginSessionCallback {
		public void onBeginSessionCallback(BeginSessionResult callbackResult);
	}

	/**
	 * Success results get the request, the SecSessionRsp and the code copied in; error results
	 * keep the defaults.
	 */
	public static class BeginSessionResult extends WupBaseResult {
		SecSessionReq inReq;
		SecSessionRsp outRsp;
		int ret;

		public BeginSessionResult(int errorCode, String message) {
			super(errorCode, message);
		}

		public BeginSessionResult() {
		}

		public SecSessionReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SecSessionRsp getRsp() {
			return outRsp;
		}

		public BeginSessionResult setReq(SecSessionReq inReq) {
			this.inReq = inReq;
			return this;
		}

		public BeginSessionResult setRet(int ret) {
			this.ret = ret;
			return this;
		}

		public BeginSessionResult setRsp(SecSessionRsp outRsp) {
			this.outRsp = outRsp;
			return this;
		}
	}

	/**
	 * The async begin-session method reports through the callback given to asyncBeginSession.
	 */
	public static class AsyncBeginSessionMethod extends BeginSessionBaseMethod {
		private IBeginSessionCallback mBeginSessionCallback;

		public AsyncBeginSessionMethod(String servantName, AsyncWupOption wupOption,
				IBeginSessionCallback beginSessionCallback) {
			super(servantName, wupOption);
			mBeginSessionCallback = beginSessionCallback;
		}

		public void onError(int errorCode, String message) {
			BeginSessionResult callbackResult = new BeginSessionResult(errorCode, message);
			callbackResult.setRequestId(getRequestId());
			mBeginSessionCallback.onBeginSessionCallback(callbackResult);
		}

		public void onFinished() {
			BeginSessionResult callbackResult = new BeginSessionResult();
			callbackResult.setRequestId(getRequestId());
			callbackResult.setReq(getReq());
			callbackResult.setRsp(getRsp());
			callbackResult.setRet(getRet());
			mBeginSessionCallback.onBeginSessionCallback(callbackResult);
		}
	}

	/**
	 * Blocking variant used by beginSession; one permit is released per handler call.
	 */
	public static class SyncBeginSessionMethod extends BeginSessionBaseMethod {
		private WupException mWupException;
		private Semaphore mSemaphore;

		public SyncBeginSessionMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, wupOption);
			mSemaphore = new Semaphore(0);
		}

		public WupException getWupException() {
			return this.mWupException;
		}

		public void handleError(int errorCode, String message) {
			mWupException = new WupException(errorCode, message);
			mSemaphore.release();
		}

		public void handleFinished() {
			mSemaphore.release();
		}

		public void waitResponse()
				throws InterruptedException {
			mSemaphore.acquire();
		}
	}

	/**
	 * Fixes the remote function name to "beginSession"; it is declared after its subclasses, and
	 * nothing depends on that order.
	 */
	public static abstract class BeginSessionBaseMethod extends AsyncWupMethod {
		SecSessionReq inReq;
		SecSessionRsp outRsp;
		int ret;

		public BeginSessionBaseMethod(String servantName, AsyncWupOption wupOption) {
			super(servantName, "beginSession", wupOption);
		}

		/**
		 * Unpacks the code from "" and a SecSessionRsp from "rsp", choosing getByClass or get by
		 * the option's v3 flag.
		 */
		public void fillFieldsByUniPacket(UniPacket uniPacket) {
			if (mWupOption.isUseUniPacketV3()) {
				ret = (Integer) uniPacket.getByClass("", 0);
				outRsp = (SecSessionRsp) uniPacket.getByClass("rsp", new SecSessionRsp());
			} else {
				ret = (Integer) uniPacket.get("");
				outRsp = (SecSessionRsp) uniPacket.get("rsp");
			}
		}

		public void fillReqUniPacket(UniPacket uniPacket) {
			uniPacket.put("req", inReq);
		}

		public SecSessionReq getReq() {
			return inReq;
		}

		public int getRet() {
			return ret;
		}

		public SecSessionRsp getRsp() {
			return outRsp;
		}

		public void setReq(SecSessionReq inReq) {
			this.inReq = inReq;
		}
	}

	/**
	 * The only state of the stub: it is set once in the constructor and passed to every method
	 * object, so all calls go to the same servant.
	 */
	private String mServantName;

	public SecurityStubAndroid(String servantName) {
		mServantName = servantName;
	}

	/**
	 * A fresh AsyncWupOption of type WUP_NORMAL_REQUEST is built for each call.
	 */
	public WupHandle asyncBeginSession(SecSessionReq inReq, IBeginSessionCallback beginSessionCallback)
			throws WupException {
		return asyncBeginSession(inReq, beginSessionCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Arguments are checked in the order callback, option, request; each failed check goes to
	 * ThrowHelper, and the following return keeps the method from going on.
	 */
	public WupHandle asyncBeginSession(SecSessionReq inReq, IBeginSessionCallback beginSessionCallback,
			AsyncWupOption wupOption)
			throws WupException {
		if (beginSessionCallback == null) {
			ThrowHelper.throwIllegalArgument("beginSessionCallback should not be null");
			return null;
		}
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return null;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return null;
		}
		// setReq runs before start so that the request is in place for fillReqUniPacket.
		AsyncBeginSessionMethod method = new AsyncBeginSessionMethod(getServantName(), wupOption, beginSessionCallback);
		method.setReq(inReq);
		method.start();
		// Returns as soon as the method is started; the handle wraps the method object, and the
		// outcome arrives later through the callback.
		return new WupHandle(method);
	}

	public WupHandle asyncGetPublicKey(SecPublicKeyReq inReq, IGetPublicKeyCallback getPublicKeyCallback)
			throws WupException {
		return asyncGetPublicKey(inReq, getPublicKeyCallback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Same checks and order as asyncBeginSession, with the public-key callback.
	 */
	public WupHandle asyncGetPublicKey(SecPublicKeyReq inReq, IGetPublicKeyCallback getPublicKeyCallback,
			AsyncWupOption wupOption)
			throws WupException {
		if (getPublicKeyCallback == null) {
			ThrowHelper.throwIllegalArgument("getPublicKeyCallback should not be null");
			return null;
		}
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return null;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return null;
		}
		AsyncGetPublicKeyMethod method = new AsyncGetPublicKeyMethod(getServantName(), wupOption, getPublicKeyCallback);
		method.setReq(inReq);
		method.start();
		return new WupHandle(method);
	}

	public WupHandle asyncGetSessionInfo(SessionInfoReq inReq, IGetSessionInfoCallback getSessionInfoCallback)
			throws WupException {
		return asyncGetSessionInfo(inReq, getSessionInfoCallback,
				new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Same checks and order as the other async entry points.
	 */
	public WupHandle asyncGetSessionInfo(SessionInfoReq inReq, IGetSessionInfoCallback getSessionInfoCallback,
			AsyncWupOption wupOption)
			throws WupException {
		if (getSessionInfoCallback == null) {
			ThrowHelper.throwIllegalArgument("getSessionInfoCallback should not be null");
			return null;
		}
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return null;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return null;
		}
		AsyncGetSessionInfoMethod method = new AsyncGetSessionInfoMethod(getServantName(), wupOption,
				getSessionInfoCallback);
		method.setReq(inReq);
		method.start();
		return new WupHandle(method);
	}

	public WupHandle asyncGetUserEncryptKey(UserEncryptKeyReq inReq,
			IGetUserEncryptKeyCallback getUserEncryptKeyCallback)
			throws WupException {
		return asyncGetUserEncryptKey(inReq, getUserEncryptKeyCallback,
				new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Same checks, then starts an AsyncGetUserEncryptKeyMethod and returns its handle at once.
	 */
	public WupHandle asyncGetUserEncryptKey(UserEncryptKeyReq inReq,
			IGetUserEncryptKeyCallback getUserEncryptKeyCallback, AsyncWupOption wupOption)
			throws WupException {
		if (getUserEncryptKeyCallback == null) {
			ThrowHelper.throwIllegalArgument("getUserEncryptKeyCallback should not be null");
			return null;
		}
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return null;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return null;
		}
		AsyncGetUserEncryptKeyMethod method = new AsyncGetUserEncryptKeyMethod(getServantName(), wupOption,
				getUserEncryptKeyCallback);
		method.setReq(inReq);
		method.start();
		return new WupHandle(method);
	}

	/**
	 * The sync default uses a plain WupOption of type WUP_NORMAL_REQUEST, which the full overload
	 * wraps.
	 */
	public int beginSession(SecSessionReq inReq, OutWrapper<SecSessionRsp> outRsp)
			throws WupException {
		return beginSession(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Arguments are checked in the order option, request, outRsp; no callback is involved, because
	 * the caller's own thread waits for the reply.
	 */
	public int beginSession(SecSessionReq inReq, OutWrapper<SecSessionRsp> outRsp, WupOption wupOption)
			throws WupException {
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return 0;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return 0;
		}
		if (outRsp == null) {
			ThrowHelper.throwIllegalArgument("outRsp should not be null");
			return 0;
		}
		// The base classes take an AsyncWupOption, so the given WupOption is wrapped with null as
		// the second argument.
		SyncBeginSessionMethod method = new SyncBeginSessionMethod(getServantName(),
				new AsyncWupOption(wupOption, null));
		method.setReq(inReq);
		method.start();
		// An interrupt during the wait becomes a WupException with code -17 and the interrupt's
		// message, so callers handle one exception type only.
		try {
			method.waitResponse();
		} catch (InterruptedException error) {
			throw new WupException(-17, error.getMessage());
		}
		// A transport failure recorded by handleError is rethrown only after the wait; outRsp is
		// then left untouched.
		if (method.getWupException() != null) {
			throw method.getWupException();
		}
		// The return code from the reply is not checked here: a reply carrying 3 sets outRsp to
		// the decoded response and returns 3 without throwing.
		outRsp.setOut(method.getRsp());
		return method.getRet();
	}

	public int getPublicKey(SecPublicKeyReq inReq, OutWrapper<SecPublicKeyRsp> outRsp)
			throws WupException {
		return getPublicKey(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Same flow as beginSession: wrap the option, start, wait, rethrow any stored exception, then
	 * fill outRsp and return the code.
	 */
	public int getPublicKey(SecPublicKeyReq inReq, OutWrapper<SecPublicKeyRsp> outRsp, WupOption wupOption)
			throws WupException {
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return 0;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return 0;
		}
		if (outRsp == null) {
			ThrowHelper.throwIllegalArgument("outRsp should not be null");
			return 0;
		}
		SyncGetPublicKeyMethod method = new SyncGetPublicKeyMethod(getServantName(),
				new AsyncWupOption(wupOption, null));
		method.setReq(inReq);
		method.start();
		try {
			method.waitResponse();
		} catch (InterruptedException error) {
			throw new WupException(-17, error.getMessage());
		}
		if (method.getWupException() != null) {
			throw method.getWupException();
		}
		outRsp.setOut(method.getRsp());
		return method.getRet();
	}

	/**
	 * The name every method object is built with.
	 */
	public String getServantName() {
		return mServantName;
	}

	public int getSessionInfo(SessionInfoReq inReq, OutWrapper<SessionInfoRsp> outRsp)
			throws WupException {
		return getSessionInfo(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Blocking getSessionInfo; outRsp is filled only when no WupException was stored.
	 */
	public int getSessionInfo(SessionInfoReq inReq, OutWrapper<SessionInfoRsp> outRsp, WupOption wupOption)
			throws WupException {
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return 0;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return 0;
		}
		if (outRsp == null) {
			ThrowHelper.throwIllegalArgument("outRsp should not be null");
			return 0;
		}
		SyncGetSessionInfoMethod method = new SyncGetSessionInfoMethod(getServantName(),
				new AsyncWupOption(wupOption, null));
		method.setReq(inReq);
		method.start();
		try {
			method.waitResponse();
		} catch (InterruptedException error) {
			throw new WupException(-17, error.getMessage());
		}
		if (method.getWupException() != null) {
			throw method.getWupException();
		}
		outRsp.setOut(method.getRsp());
		return method.getRet();
	}

	public int getUserEncryptKey(UserEncryptKeyReq inReq, OutWrapper<UserEncryptKeyRsp> outRsp)
			throws WupException {
		return getUserEncryptKey(inReq, outRsp, new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}

	/**
	 * Blocking getUserEncryptKey. Validation, waiting and interrupt handling match the other three
	 * sync calls, and the remote return code is passed back unchanged.
	 */
	public int getUserEncryptKey(UserEncryptKeyReq inReq, OutWrapper<UserEncryptKeyRsp> outRsp, WupOption wupOption)
			throws WupException {
		if (wupOption == null) {
			ThrowHelper.throwIllegalArgument("option should not be null");
			return 0;
		}
		if (inReq == null) {
			ThrowHelper.throwIllegalArgument("inReq should not be null");
			return 0;
		}
		if (outRsp == null) {
			ThrowHelper.throwIllegalArgument("outRsp should not be null");
			return 0;
		}
		SyncGetUserEncryptKeyMethod method = new SyncGetUserEncryptKeyMethod(getServantName(),
				new AsyncWupOption(wupOption, null));
		method.setReq(inReq);
		method.start();
		try {
			method.waitResponse();
		} catch (InterruptedException error) {
			throw new WupException(-17, error.getMessage());
		}
		if (method.getWupException() != null) {
			throw method.getWupException();
		}
		outRsp.setOut(method.getRsp());
		return method.getRet();
	}
}
