package cn.norvavio.note.base.eventcenter;

/**
 * Each constant travels as its ordinal in a Message and is looked up again through values().
 */
public enum EventName {
	EDIT_NOTE_TOP_BACK_PRESS,// 编辑笔记页面后退。
	EDIT_NOTE_START_RECORD_AUDIO, // 编辑笔记中开始录音
	EDIT_NOTE_STOP_RECORD_AUDIO, // 编辑笔记中停止录音
	EDIT_NOTE_START_PLAY_AUDIO, // 编辑笔记中开始播放音频
	EDIT_NOTE_STOP_PLAY_AUDIO, // 编辑笔记中停止播放音频
	EDIT_NOTE_LOGIN, // 编辑笔记中登录操作
	PREVIEW_NOTE_RESTORE, // 恢复笔记
	PREVIEW_NOTE_SHIFT_DELETE, // 永久删除
}
