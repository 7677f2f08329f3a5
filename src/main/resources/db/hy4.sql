-- 好孕：用户孕育状态、提现、邀请、转诊、砍价、支付记录、账户、关注收藏等 (hy4)

-- 用户当前孕育阶段（status_id 为二级阶段）
CREATE TABLE IF NOT EXISTS hy_user_yun_status (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  status_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_user_yun_status_user_id (user_id),
  KEY idx_hy_user_yun_status_status_id (status_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 孕育二级阶段
CREATE TABLE IF NOT EXISTS hy_yun_sub_status (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  top_status_id varchar(64) DEFAULT NULL,
  code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_yun_sub_status_top_status_id (top_status_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 孕育一级阶段
CREATE TABLE IF NOT EXISTS hy_yun_top_status (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 提现申请（price 单位分）
CREATE TABLE IF NOT EXISTS hy_withdraw_cash (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_account_id varchar(64) DEFAULT NULL,
  price int DEFAULT NULL,
  status int DEFAULT NULL,
  gzh_openid varchar(64) DEFAULT NULL,
  sp_openid varchar(64) DEFAULT NULL,
  get_openid_msg text,
  examination_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_withdraw_cash_sys_user_account_id (sys_user_account_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 邀请活动记录
CREATE TABLE IF NOT EXISTS invite_activity_record (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  code varchar(64) DEFAULT NULL,
  invite_id varchar(64) DEFAULT NULL,
  been_invite_id varchar(64) DEFAULT NULL,
  invite_time datetime DEFAULT NULL,
  spare1 varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_invite_activity_record_been_invite_id (been_invite_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 邀请记录（seque 为实体的 order，被邀请人以 openid 记）
CREATE TABLE IF NOT EXISTS invite_record (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  module varchar(64) DEFAULT NULL,
  seque int DEFAULT NULL,
  invite_user_id varchar(64) DEFAULT NULL,
  invite_user_type varchar(64) DEFAULT NULL,
  been_invite_user_openid varchar(64) DEFAULT NULL,
  price int DEFAULT NULL,
  whether_insure varchar(64) DEFAULT NULL,
  doctor_whether_receive_reward int DEFAULT NULL,
  user_whether_receive_reward int DEFAULT NULL,
  remark varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_invite_record_invite_user_id (invite_user_id),
  KEY idx_invite_record_been_invite_user_openid (been_invite_user_openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 转诊订单
CREATE TABLE IF NOT EXISTS jhsx_referral (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  order_no varchar(64) DEFAULT NULL,
  order_status bigint DEFAULT NULL,
  refund_status int DEFAULT NULL,
  refund_reason varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_jhsx_referral_order_no (order_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户与医生绑定
CREATE TABLE IF NOT EXISTS jhsx_user_doctor_bind (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 砍价活动
CREATE TABLE IF NOT EXISTS kj_activity (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  status int DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  total_count int DEFAULT NULL,
  total_price int DEFAULT NULL,
  total_time int DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 砍价人
CREATE TABLE IF NOT EXISTS kj_bargain (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  openid varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  photo varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_kj_bargain_openid (openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 砍价记录
CREATE TABLE IF NOT EXISTS kj_bargain_log (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  invitation_id varchar(64) DEFAULT NULL,
  bargain_id varchar(64) DEFAULT NULL,
  bargain_price int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_kj_bargain_log_invitation_id (invitation_id),
  KEY idx_kj_bargain_log_bargain_id (bargain_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 砍价邀请
CREATE TABLE IF NOT EXISTS kj_invitation (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  activity_id varchar(64) DEFAULT NULL,
  userid varchar(64) DEFAULT NULL,
  status int DEFAULT NULL,
  total_count int DEFAULT NULL,
  total_price int DEFAULT NULL,
  total_time int DEFAULT NULL,
  bargain_count int DEFAULT NULL,
  bargain_price int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_kj_invitation_activity_id (activity_id),
  KEY idx_kj_invitation_userid (userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 小程序支付记录
CREATE TABLE IF NOT EXISTS pay_url_record_small_program (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  module varchar(64) DEFAULT NULL,
  order_no varchar(64) DEFAULT NULL,
  url varchar(1024) DEFAULT NULL,
  wx_order_no varchar(64) DEFAULT NULL,
  wechat_return text,
  PRIMARY KEY (id),
  KEY idx_pay_url_record_small_program_order_no (order_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生擅长
CREATE TABLE IF NOT EXISTS sys_doctor_good_at (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_doctor_id varchar(64) DEFAULT NULL,
  content text,
  PRIMARY KEY (id),
  KEY idx_sys_doctor_good_at_sys_doctor_id (sys_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 错误日志
CREATE TABLE IF NOT EXISTS sys_error_log (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 个人史（marriageable_age 为毫秒时间戳）
CREATE TABLE IF NOT EXISTS sys_personal_history (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  marriageable_age bigint DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_personal_history_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户账户（balance 单位分）
CREATE TABLE IF NOT EXISTS sys_user_account (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64) DEFAULT NULL,
  balance int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_user_account_sys_user_id (sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 账户明细（spare3 为关联订单id）
CREATE TABLE IF NOT EXISTS sys_user_account_detail (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_account_id varchar(64) DEFAULT NULL,
  type varchar(64) DEFAULT NULL,
  price int DEFAULT NULL,
  this_source varchar(255) DEFAULT NULL,
  this_time datetime DEFAULT NULL,
  spare1 varchar(1024) DEFAULT NULL,
  spare2 varchar(255) DEFAULT NULL,
  spare3 varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_user_account_detail_sys_user_account_id (sys_user_account_id),
  KEY idx_sys_user_account_detail_spare3 (spare3)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户收藏
CREATE TABLE IF NOT EXISTS sys_user_collect (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64) DEFAULT NULL,
  of_sys_user_id varchar(64) DEFAULT NULL,
  of_article_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_user_collect_sys_user_id (sys_user_id),
  KEY idx_sys_user_collect_of_sys_user_id (of_sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户关注
CREATE TABLE IF NOT EXISTS sys_user_follow (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64) DEFAULT NULL,
  of_sys_user_id varchar(64) DEFAULT NULL,
  of_article varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_user_follow_sys_user_id (sys_user_id),
  KEY idx_sys_user_follow_of_sys_user_id (of_sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户各模块的 openid
CREATE TABLE IF NOT EXISTS sys_user_openid (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64) DEFAULT NULL,
  openid varchar(64) DEFAULT NULL,
  module_code varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_user_openid_sys_user_id (sys_user_id),
  KEY idx_sys_user_openid_openid (openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
