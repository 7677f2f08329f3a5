-- haoyun 表 (hy3): 就诊人、方案、号源、排班、用户日记/反馈/标签/周期/日程/试管/用药

-- 就诊人
CREATE TABLE IF NOT EXISTS hy_patient (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64),
  name varchar(64),
  sex int,
  birth datetime,
  city varchar(64),
  phone varchar(64),
  relation int,
  id_no varchar(64),
  height float,
  weight float,
  period_days int,
  period_interval int,
  period_amount int,
  period_is_pain int,
  period_first_age int,
  KEY idx_hy_patient_user (user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 计划-用户
CREATE TABLE IF NOT EXISTS hy_plan_user (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  hy_doctor_manage_plan_id varchar(64),
  user_id varchar(64),
  KEY idx_hy_plan_user_plan (hy_doctor_manage_plan_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 项目安装包版本历史
CREATE TABLE IF NOT EXISTS hy_project_history (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  project_code varchar(64),
  latest_version varchar(64),
  pack_size varchar(64),
  upload_time datetime,
  pack_url varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊建议
CREATE TABLE IF NOT EXISTS hy_proposal (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 服务方案
CREATE TABLE IF NOT EXISTS hy_scheme (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  title varchar(64),
  content text,
  price_describe varchar(64),
  time_describe varchar(64),
  min_price varchar(64),
  max_price varchar(64),
  proposal_price varchar(64),
  spare1 varchar(64),
  spare2 varchar(64),
  spare3 varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 方案-医生价格
CREATE TABLE IF NOT EXISTS hy_scheme_doctor (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  hy_scheme_id varchar(64),
  sys_user_id varchar(64),
  price double,
  update_expire_date datetime,
  KEY idx_hy_scheme_doctor_user (sys_user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 方案-状态关系
CREATE TABLE IF NOT EXISTS hy_scheme_status_relation (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  hy_scheme_id varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 小程序轮播图, location 为展示位置
CREATE TABLE IF NOT EXISTS hy_sp_broadcast_pic (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  location varchar(64),
  pic_url varchar(64),
  sort int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 分院排班: shift_date 日期, shift_no 时刻 HHmm; temporaryDate 仅作查询条件
CREATE TABLE IF NOT EXISTS hy_sub_shift_schedule (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  dh_relation_id varchar(64),
  sub_hospital_id varchar(64),
  doctor_id varchar(64),
  shift_date date,
  shift_no varchar(64),
  order_id varchar(64),
  price int,
  opt_price1 int,
  KEY idx_hy_sub_shift_dhr (dh_relation_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 转诊号源, order_id 为空即可挂号
CREATE TABLE IF NOT EXISTS hy_telereference_common_source (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  section_id varchar(64),
  order_id varchar(64),
  code varchar(64),
  KEY idx_hy_tcs_section (section_id),
  KEY idx_hy_tcs_order (order_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 转诊号源时段: date 日期, start_time/end_time 时刻
CREATE TABLE IF NOT EXISTS hy_telereference_common_source_section (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  title varchar(64),
  date date,
  start_time time,
  end_time time,
  sort int,
  price int,
  opt_price1 int,
  allowance int,
  center_doctor_relation_id varchar(64),
  sub_hospital_id varchar(64),
  KEY idx_hy_tcss_dhr (center_doctor_relation_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 转诊来源: 中心医院医生(sys_doctor_hospital_relation)对分院开放的号源类型, type 1 VIP号源 2 普通号源
CREATE TABLE IF NOT EXISTS hy_telereference_source (
  id varchar(64) NOT NULL,
  doctor_hospital_relation_id varchar(64),
  sub_hospital_id varchar(64),
  type int,
  type_name varchar(64),
  min_price float,
  `describe` varchar(255),
  sort int,
  del_flag char(1) DEFAULT '0',
  KEY idx_hy_ts_dhr (doctor_hospital_relation_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试管步骤
CREATE TABLE IF NOT EXISTS hy_tube_step (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  code varchar(64),
  name varchar(64),
  sort int,
  summary text,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户日记, weight 为当日体重
CREATE TABLE IF NOT EXISTS hy_user_diary (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64),
  record_date datetime,
  disease text,
  have_sex varchar(64),
  menstruation_comes varchar(64),
  pregnant varchar(64),
  weight varchar(64),
  KEY idx_hy_user_diary_user (user_id, record_date),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户病症记录
CREATE TABLE IF NOT EXISTS hy_user_disease_history (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64),
  diary_id varchar(64),
  disease_id varchar(64),
  KEY idx_hy_udh_user (user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户反馈
CREATE TABLE IF NOT EXISTS hy_user_feedback (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64),
  feedback_content text,
  feedback_time datetime,
  pic_one varchar(64),
  pic_two varchar(64),
  pic_three varchar(64),
  KEY idx_hy_user_feedback_user (sys_user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户反馈图片
CREATE TABLE IF NOT EXISTS hy_user_feedback_pic (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_feedback_id varchar(64),
  pic_url varchar(64),
  KEY idx_hy_ufp_feedback (user_feedback_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户反馈回复
CREATE TABLE IF NOT EXISTS hy_user_feedback_reply (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_feedback_id varchar(64),
  reply_user_id varchar(64),
  reply_content text,
  reply_time datetime,
  KEY idx_hy_ufr_feedback (user_feedback_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 订单(患者)标签, label_id 为 hy_label_sub_category.id
CREATE TABLE IF NOT EXISTS hy_user_label (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  order_id varchar(64),
  label_id varchar(64),
  operator_id varchar(64),
  KEY idx_hy_user_label_order (order_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 月经周期
CREATE TABLE IF NOT EXISTS hy_user_period (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64),
  is_cycle_regularity varchar(64),
  is_dysmenorrhea varchar(64),
  menstruation_cycle_days varchar(64),
  menstruation_days varchar(64),
  last_menstrual_time datetime,
  KEY idx_hy_user_period_user (sys_user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户日程安排
CREATE TABLE IF NOT EXISTS hy_user_schedule (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  sys_user_id varchar(64),
  schedule_title varchar(64),
  schedule_content text,
  start_time datetime,
  end_time datetime,
  remind_time datetime,
  task_id varchar(64),
  KEY idx_hy_user_schedule_user (sys_user_id, start_time),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户试管数据, tube_step_id 为已经历的 hy_tube_step.id, 逗号分隔
CREATE TABLE IF NOT EXISTS hy_user_tube_data (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64),
  plan_time datetime,
  promote_fall_date datetime,
  take_egg_date datetime,
  embryo_transplant_date datetime,
  tube_step_id varchar(64),
  KEY idx_hy_user_tube_data_user (user_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户用药
CREATE TABLE IF NOT EXISTS hy_user_use_drug_info (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  user_id varchar(64),
  diary_id varchar(64),
  name varchar(64),
  KEY idx_hy_uudi_user (user_id),
  KEY idx_hy_uudi_diary (diary_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用药时间
CREATE TABLE IF NOT EXISTS hy_user_use_drug_time (
  id varchar(64) NOT NULL,
  remarks varchar(255),
  create_by varchar(64),
  create_date datetime,
  update_by varchar(64),
  update_date datetime,
  del_flag char(1) DEFAULT '0',
  use_drug_id varchar(64),
  use_time varchar(64),
  KEY idx_hy_uudt_drug (use_drug_id),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
