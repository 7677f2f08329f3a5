package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;

/**
 * 用户日记.
 */
public class HyUserDiaryVo extends HyUserDiary {
}
