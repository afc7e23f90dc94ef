package com.jalmedor.ftpupload;

/**
 * Every callback runs on the main thread. The engine ignores the boolean each one returns.
 */
public interface IOnUploadStatusListener {
	/**
	 * 文件上传开始，将会在每个文件上传的最开始调用
	 * @param taskInfo	任务数据
	 * @param fileSize	文件大小，上传引擎当前总是传0
	 */
	boolean onUploadStart( uploadInfo taskInfo,int fileSize );

	/**
	 * 文件上传结束或出错时调用
	 * @param taskInfo	任务数据
	 * @param errorCode	错误码
	 * @param  doc_url  文档链接，出错时为null
	 */
	boolean onUploadEnd( uploadInfo taskInfo, int errorCode,String doc_url);
	
	/**
	 * 文件上传进行中，每写入一块数据调用一次
	 * @param taskInfo	任务数据
	 * @param dataInBytes	文件已上传完的字节数
	 * @param percent	百分比
	 */
	boolean onUploadProgress( uploadInfo taskInfo, long dataInBytes ,int percent);

}
