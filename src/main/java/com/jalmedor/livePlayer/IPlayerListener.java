/*
 * Nested callback interfaces through which LivePlayer reports playing time, buffering percent,
 * errors and player information to the app; each callback returns a boolean.
 */
package com.jalmedor.livePlayer;

public interface IPlayerListener {

    /**
     提供播放当前时间的回调接口

     */
    public interface ITimeUpdateListener {
        /**
         * LivePlayer calls this about once a second with both times in seconds; the total is -1
         * for streams that can't seek.
         */
        public abstract boolean OnTimeUpdate(int curTime,int ttlTime);
    }

    /**
     提供缓冲的回调接口

     */
    public interface IBufferingUpdateListener {

        public abstract boolean OnBufferingUpdate(int percent);
    }

    /**
     * 错误的回调接口
     */
    public interface IErrorListener {
        public abstract boolean OnError(int what, String extra);
    }

    /**
     播放的过程中的信息
     */
    public interface IInfoListener {
        public abstract boolean OnInfo(int what, String extra);
    }
}
