/*
 * Client stub for two remote calls, reportLog and getTicket, sent to the servant name given at
 * construction. Each call comes in an async form, which starts a method object and hands its
 * result to a callback, and a sync form, which starts the same kind of method and blocks on a
 * semaphore until it finishes or fails. The base method classes pack the request under key "req"
 * and unpack the return code under the empty key and the response under "rsp". Sync forms copy the
 * response into an OutWrapper and return the server's code, rethrowing any transport error as
 * WupException.
 */
package TRom.log;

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

public class LogReportStubAndroid {
    /**
     * Result passed to IReportLogCallback: the two-argument constructor records a failure code and
     * message, while the empty one is filled with request, response and return code through
     * setters that return this for chaining.
     */
    public static class ReportLogResult extends WupBaseResult {

        public ReportLogResult(int iCode, String sMessage) {
            super(iCode, sMessage);
        }

        public ReportLogResult() {
        }

        ReportLogReq inReq;
        ReportLogRsp outRsp;
        int ret;

        public ReportLogReq getReq() {
            return inReq;
        }

        public int getRet() {
            return ret;
        }

        public ReportLogRsp getRsp() {
            return outRsp;
        }

        public ReportLogResult setReq(ReportLogReq inReq) {
            this.inReq = inReq;
            return this;
        }

        public ReportLogResult setRet(int ret) {
            this.ret = ret;
            return this;
        }

        public ReportLogResult setRsp(ReportLogRsp outRsp) {
            this.outRsp = outRsp;
            return this;
        }

    }

    /**
     * Same shape as ReportLogResult, for getTicket callbacks.
     */
    public static class GetTicketResult extends WupBaseResult {

        public GetTicketResult(int iCode, String sMessage) {
            super(iCode, sMessage);
        }

        public GetTicketResult() {
        }

        GetTicketReq inReq;
        GetTicketRsp outRsp;
        int ret;

        public GetTicketReq getReq() {
            return inReq;
        }

        public int getRet() {
            return ret;
        }

        public GetTicketRsp getRsp() {
            return outRsp;
        }

        public GetTicketResult setReq(GetTicketReq inReq) {
            this.inReq = inReq;
            return this;
        }

        public GetTicketResult setRet(int ret) {
            this.ret = ret;
            return this;
        }

        public GetTicketResult setRsp(GetTicketRsp outRsp) {
            this.outRsp = outRsp;
            return this;
        }

    }

    /**
     * Shared wire logic for reportLog: binds the remote function name, packs the request and
     * decodes the reply into ret and outRsp, which the async and sync subclasses read after the
     * call ends.
     */
    public static abstract class ReportLogBaseMethod extends AsyncWupMethod {

        public ReportLogBaseMethod(
                String sServantName,
                AsyncWupOption option) {
            super(sServantName, "reportLog", option);
        }

        ReportLogReq inReq;
        ReportLogRsp outRsp;
        int ret;

        @Override
        public void fillReqUniPacket(UniPacket uniPacket) {
            // setReq must be called before start, since the request is read from inReq only when
            // the packet is filled.
            uniPacket.put("req", inReq);
        }

        @Override
        public void fillFieldsByUniPacket(UniPacket uniPacket) {
            // The V3 branch passes a sample object per key, 0 for the Integer return code and a
            // fresh ReportLogRsp for the response, while the other branch takes the stored objects
            // and casts them.
            if (mWupOption.isUseUniPacketV3()) {
                this.ret = (Integer) uniPacket.getByClass("", 0);
                this.outRsp = (ReportLogRsp) uniPacket
                        .getByClass("rsp", new ReportLogRsp());
            } else {
                this.ret = ((Integer) uniPacket.get(""));
                this.outRsp = (ReportLogRsp) uniPacket.get("rsp");
            }
        }

        public ReportLogReq getReq() {
            return inReq;
        }

        public int getRet() {
            return ret;
        }

        public ReportLogRsp getRsp() {
            return outRsp;
        }

        public void setReq(ReportLogReq inReq) {
            this.inReq = inReq;
        }

    }

    /**
     * Same wire logic as ReportLogBaseMethod, for the getTicket function, with GetTicketRsp as the
     * response type.
     */
    public static abstract class GetTicketBaseMethod extends AsyncWupMethod {

        public GetTicketBaseMethod(
                String sServantName,
                AsyncWupOption option) {
            super(sServantName, "getTicket", option);
        }

        GetTicketReq inReq;
        GetTicketRsp outRsp;
        int ret;

        @Override
        public void fillReqUniPacket(UniPacket uniPacket) {
            uniPacket.put("req", inReq);
        }

        @Override
        public void fillFieldsByUniPacket(UniPacket uniPacket) {
            if (mWupOption.isUseUniPacketV3()) {
                this.ret = (Integer) uniPacket.getByClass("", 0);
                this.outRsp = (GetTicketRsp) uniPacket.getByClass("rsp",
                        new GetTicketRsp());
            } else {
                // Legacy decoding of the return code and the GetTicketRsp by plain lookup and
                // cast.
                this.ret = ((Integer) uniPacket.get(""));
                this.outRsp = (GetTicketRsp) uniPacket.get("rsp");
            }
        }

        public GetTicketReq getReq() {
            return inReq;
        }

        public int getRet() {
            return ret;
        }

        public GetTicketRsp getRsp() {
            return outRsp;
        }

        public void setReq(GetTicketReq inReq) {
            this.inReq = inReq;
        }

    }

    /**
     * Reports through the callback: onError sends a failure result with the code and message,
     * onFinished a result with request, decoded response and return code; both carry the request
     * id so the callback can tell concurrent calls apart.
     */
    public static class AsyncReportLogMethod extends ReportLogBaseMethod {
        private IReportLogCallback mReportLogCallback;

        public AsyncReportLogMethod(
                String sServantName,
                AsyncWupOption option,
                IReportLogCallback mReportLogCallback) {
            super(sServantName, option);
            this.mReportLogCallback = mReportLogCallback;
        }

        @Override
        public void onError(int iCode, String sMessage) {
            ReportLogResult result = new ReportLogResult(iCode, sMessage);
            result.setRequestId(this.getRequestId());
            mReportLogCallback.onReportLogCallback(result);
        }

        @Override
        public void onFinished() {
            ReportLogResult result = new ReportLogResult();
            result.setRequestId(this.getRequestId());
            result.setReq(getReq());
            result.setRsp(getRsp());
            result.setRet(getRet());
            mReportLogCallback.onReportLogCallback(result);
        }
    }

    public interface IReportLogCallback {
        public void onReportLogCallback(ReportLogResult result);
    }

    /**
     * Blocking variant: the semaphore starts with no permits, so waitResponse waits until
     * handleError or handleFinished releases one.
     */
    public static class SyncReportLogMethod extends ReportLogBaseMethod {
        private Semaphore mSemaphore = new Semaphore(0);
        private WupException mWupException;

        public SyncReportLogMethod(
                String sServantName,
                AsyncWupOption option) {
            super(sServantName, option);
        }

        @Override
        public void handleError(int iCode, String sMessage) {
            // The exception is stored before release, and the release-acquire pair makes it
            // visible to the waiting thread.
            mWupException = new WupException(iCode, sMessage);
            mSemaphore.release();
        }

        @Override
        public void handleFinished() {
            mSemaphore.release();
        }

        /**
         * Consumes the single permit released at the end of the call, so it is called once per
         * method after start; a second call would find no permit.
         */
        public void waitResponse() throws InterruptedException {
            mSemaphore.acquire();
        }

        public WupException getWupException() {
            return mWupException;
        }
    }

    public static class AsyncGetTicketMethod extends GetTicketBaseMethod {
        private IGetTicketCallback mGetTicketCallback;

        public AsyncGetTicketMethod(
                String sServantName,
                AsyncWupOption option,
                IGetTicketCallback mGetTicketCallback) {
            super(sServantName, option);
            this.mGetTicketCallback = mGetTicketCallback;
        }

        /**
         * Error path of the getTicket callback; no request or response is set on this result.
         */
        @Override
        public void onError(int iCode, String sMessage) {
            GetTicketResult result = new GetTicketResult(iCode, sMessage);
            result.setRequestId(this.getRequestId());
            mGetTicketCallback.onGetTicketCallback(result);
        }

        @Override
        public void onFinished() {
            GetTicketResult result = new GetTicketResult();
            result.setRequestId(this.getRequestId());
            result.setReq(getReq());
            result.setRsp(getRsp());
            result.setRet(getRet());
            mGetTicketCallback.onGetTicketCallback(result);
        }
    }

    /**
     * Same blocking scheme as SyncReportLogMethod, for getTicket.
     */
    public static class SyncGetTicketMethod extends GetTicketBaseMethod {
        private Semaphore mSemaphore = new Semaphore(0);
        private WupException mWupException;

        public SyncGetTicketMethod(
                String sServantName,
                AsyncWupOption option) {
            super(sServantName, option);
        }

        @Override
        public void handleError(int iCode, String sMessage) {
            mWupException = new WupException(iCode, sMessage);
            mSemaphore.release();
        }

        @Override
        public void handleFinished() {
            mSemaphore.release();
        }

        public void waitResponse() throws InterruptedException {
            mSemaphore.acquire();
        }

        public WupException getWupException() {
            return mWupException;
        }
    }

    public interface IGetTicketCallback {
        public void onGetTicketCallback(GetTicketResult result);
    }

    /**
     * Stores the servant name that every method object created by this stub is addressed to.
     */
    public LogReportStubAndroid(String mServantName) {
        super();
        this.mServantName = mServantName;
    }

    /**
     * Async overload that supplies a normal-request AsyncWupOption.
     */
    public WupHandle asyncReportLog(
            ReportLogReq inReq,
            IReportLogCallback reportLogCallback) throws WupException {
        return asyncReportLog(
                inReq,
                reportLogCallback,
                new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * Arguments are checked in the order callback, option, request, each before any method object
     * exists, so a bad argument starts no request; the return null after each helper call only
     * runs should that helper return.
     */
    public WupHandle asyncReportLog(
            ReportLogReq inReq,
            IReportLogCallback reportLogCallback,
            AsyncWupOption option) throws WupException {
        if (reportLogCallback == null) {
            ThrowHelper.throwIllegalArgument("reportLogCallback should not be null");
            return null;
        }
        if (option == null) {
            ThrowHelper.throwIllegalArgument("option should not be null");
            return null;
        }

        if (inReq == null) {
            ThrowHelper.throwIllegalArgument("inReq should not be null");
            return null;
        }

        // A new method object per call; the request is set before start so fillReqUniPacket finds
        // it, and the returned WupHandle wraps this same object.
        AsyncWupMethod method = new AsyncReportLogMethod(
                getServantName(),
                option,
                reportLogCallback);
        ((AsyncReportLogMethod) method).setReq(inReq);
        method.start();
        return new WupHandle(method);
    }

    private String mServantName;

    public String getServantName() {
        return mServantName;
    }

    /**
     * Sync overload using a normal-request WupOption.
     */
    public int reportLog(
            ReportLogReq inReq,
            OutWrapper<ReportLogRsp> outRsp) throws WupException {
        return reportLog(
                inReq,
                outRsp,
                new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * Blocks the calling thread until the reply or an error arrives; the WupOption is wrapped in
     * an AsyncWupOption with a null second argument because the method classes take only the async
     * option type.
     */
    public int reportLog(
            ReportLogReq inReq,
            OutWrapper<ReportLogRsp> outRsp,
            WupOption option) throws WupException {
        if (option == null) {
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

        SyncReportLogMethod syncReportLogMethod = new SyncReportLogMethod(
                getServantName(), new AsyncWupOption(option, null));
        // Request set before start, as the packet is filled from it.
        syncReportLogMethod.setReq(inReq);
        syncReportLogMethod.start();
        try {
            syncReportLogMethod.waitResponse();
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes WupException code -17 carrying the interruption's
            // message.
            throw new WupException(-17,
                    e.getMessage());
        }
        // Transport failures recorded by handleError are thrown here; otherwise the decoded
        // response goes into outRsp and the server's return code is returned, so a nonzero ret is
        // not an exception.
        if (syncReportLogMethod.getWupException() != null) {
            throw syncReportLogMethod.getWupException();
        }
        outRsp.setOut(syncReportLogMethod.getRsp());
        return syncReportLogMethod.getRet();
    }

    /**
     * Async overload using a normal-request AsyncWupOption.
     */
    public WupHandle asyncGetTicket(
            GetTicketReq inReq,
            IGetTicketCallback getTicketCallback) throws WupException {
        return asyncGetTicket(
                inReq,
                getTicketCallback,
                new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * Same validation and start order as asyncReportLog, with an AsyncGetTicketMethod.
     */
    public WupHandle asyncGetTicket(
            GetTicketReq inReq,
            IGetTicketCallback getTicketCallback,
            AsyncWupOption option) throws WupException {
        if (getTicketCallback == null) {
            ThrowHelper.throwIllegalArgument("getTicketCallback should not be null");
            return null;
        }
        if (option == null) {
            ThrowHelper.throwIllegalArgument("option should not be null");
            return null;
        }

        if (inReq == null) {
            ThrowHelper.throwIllegalArgument("inReq should not be null");
            return null;
        }

        AsyncWupMethod method = new AsyncGetTicketMethod(getServantName(),
                option, getTicketCallback);
        ((AsyncGetTicketMethod) method).setReq(inReq);
        method.start();
        return new WupHandle(method);
    }

    public int getTicket(GetTicketReq inReq, OutWrapper<GetTicketRsp> outRsp)
            throws WupException {
        return getTicket(
                inReq,
                outRsp,
                new WupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
    }

    /**
     * Same blocking flow as reportLog: checks option, request and outRsp, starts a
     * SyncGetTicketMethod, waits, then rethrows any stored error or fills outRsp.
     */
    public int getTicket(
            GetTicketReq inReq,
            OutWrapper<GetTicketRsp> outRsp,
            WupOption option) throws WupException {
        if (option == null) {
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

        // The sync option is wrapped the same way as in reportLog.
        SyncGetTicketMethod syncGetTicketMethod = new SyncGetTicketMethod(
                getServantName(), new AsyncWupOption(option, null));
        syncGetTicketMethod.setReq(inReq);
        syncGetTicketMethod.start();
        try {
            syncGetTicketMethod.waitResponse();
        } catch (InterruptedException e) {
            // Interrupt mapped to code -17 as in reportLog.
            throw new WupException(-17,
                    e.getMessage());
        }
        if (syncGetTicketMethod.getWupException() != null) {
            throw syncGetTicketMethod.getWupException();
        }
        outRsp.setOut(syncGetTicketMethod.getRsp());
        return syncGetTicketMethod.getRet();
    }

}
