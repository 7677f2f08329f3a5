-- 好孕（haoyun）：hy1 的表

-- 医生认证（邀请注册）
CREATE TABLE IF NOT EXISTS doctor_zhy (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  name varchar(255) DEFAULT NULL,
  login_name varchar(255) DEFAULT NULL,
  password varchar(100) DEFAULT NULL,
  mobile varchar(255) DEFAULT NULL,
  phone varchar(255) DEFAULT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  hospital_name varchar(255) DEFAULT NULL,
  hospital_city_name varchar(255) DEFAULT NULL,
  department varchar(255) DEFAULT NULL,
  position varchar(255) DEFAULT NULL,
  card_experience text,
  experience text,
  inviter_sys_user_id varchar(64) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  authen_status varchar(255) DEFAULT NULL,
  reason varchar(512) DEFAULT NULL,
  openid varchar(255) DEFAULT NULL,
  unionid varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_doctor_zhy_login_name (login_name),
  KEY idx_doctor_zhy_openid (openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生认证的证件图片
CREATE TABLE IF NOT EXISTS doctor_zhy_credentials_img (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_zhy_id varchar(64) DEFAULT NULL,
  img_url varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_doctor_zhy_credentials_img_doctor_zhy_id (doctor_zhy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 活动奖励发放记录
CREATE TABLE IF NOT EXISTS hy_activity_reward_grant_record (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  openid varchar(255) DEFAULT NULL,
  chy_id varchar(64) DEFAULT NULL,
  zhy_id varchar(64) DEFAULT NULL,
  kj_id varchar(64) DEFAULT NULL,
  order_no varchar(255) DEFAULT NULL,
  type int DEFAULT NULL,
  num int DEFAULT NULL,
  status int DEFAULT NULL,
  activity_type int DEFAULT NULL,
  activity_explain varchar(1024) DEFAULT NULL,
  reward_rule varchar(1024) DEFAULT NULL,
  error_explain varchar(1024) DEFAULT NULL,
  grant_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_activity_reward_grant_record_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 文章购买记录
CREATE TABLE IF NOT EXISTS hy_article_buy (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  article_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  buy_no varchar(64) DEFAULT NULL,
  buy_price double DEFAULT NULL,
  buy_time datetime DEFAULT NULL,
  status varchar(8) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_article_buy_user_id (user_id),
  KEY idx_hy_article_buy_article_id (article_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 文章收藏
CREATE TABLE IF NOT EXISTS hy_article_collect (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  article_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  collect_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_article_collect_user_id (user_id),
  KEY idx_hy_article_collect_article_id (article_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 化验检查记录
CREATE TABLE IF NOT EXISTS hy_assay_inspect (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  hy_inspect_code varchar(64) DEFAULT NULL,
  inspect_record text,
  inspect_time datetime DEFAULT NULL,
  spare1 varchar(255) DEFAULT NULL,
  spare2 varchar(255) DEFAULT NULL,
  spare3 varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_assay_inspect_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 化验检查的图片
CREATE TABLE IF NOT EXISTS hy_assay_inspect_image (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  hy_assay_inspect_id varchar(64) DEFAULT NULL,
  image_url varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_assay_inspect_image_hy_assay_inspect_id (hy_assay_inspect_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历资料（图片、内容）
CREATE TABLE IF NOT EXISTS hy_case_material (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  patient_id varchar(64) DEFAULT NULL,
  category_id varchar(64) DEFAULT NULL,
  case_material_head_id varchar(64) DEFAULT NULL,
  order_id varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  content text,
  pic varchar(1024) DEFAULT NULL,
  bucket varchar(100) DEFAULT NULL,
  orderby varchar(32) DEFAULT NULL,
  analysis_hospital varchar(255) DEFAULT NULL,
  analysis_date datetime DEFAULT NULL,
  head_and_case_mater_num int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_case_material_patient_id (patient_id),
  KEY idx_hy_case_material_case_material_head_id (case_material_head_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历资料头（分析医院、日期）
CREATE TABLE IF NOT EXISTS hy_case_material_head (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  category_id varchar(64) DEFAULT NULL,
  patient_id varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  analysis_hospital varchar(255) DEFAULT NULL,
  analysis_date datetime DEFAULT NULL,
  orderby varchar(32) DEFAULT NULL,
  head_and_case_mater_num int DEFAULT NULL,
  order_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_case_material_head_patient_id (patient_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历资料二级分类
CREATE TABLE IF NOT EXISTS hy_case_sub_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  top_category_id varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  orderby varchar(32) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历资料一级分类（sex 适用性别）
CREATE TABLE IF NOT EXISTS hy_case_top_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  name varchar(255) DEFAULT NULL,
  orderby varchar(32) DEFAULT NULL,
  sex int DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 文章分类与孕育阶段的关系
CREATE TABLE IF NOT EXISTS hy_category_yun_status_relation (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  sub_category_id varchar(64) DEFAULT NULL,
  sub_yun_status_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_category_yun_status_relation_sub_yun_status_id (sub_yun_status_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 聊天室消息记录（order_id、msg_type 由消息写入方给出）
CREATE TABLE IF NOT EXISTS hy_chatroom_record (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  from_user_id varchar(64) DEFAULT NULL,
  user_phone varchar(1024) DEFAULT NULL,
  msg_timestamp datetime(3) DEFAULT NULL,
  order_id varchar(64) DEFAULT NULL,
  msg_type varchar(32) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_chatroom_record_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 远程会诊订单（doctor_user_id：医生的用户id，HyConsultationOrderExample 按它筛选）
CREATE TABLE IF NOT EXISTS hy_consultation_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_no varchar(64) DEFAULT NULL,
  order_amount bigint DEFAULT NULL,
  order_status bigint DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  male_patient_id varchar(64) DEFAULT NULL,
  female_patient_id varchar(64) DEFAULT NULL,
  center_hospital_id varchar(64) DEFAULT NULL,
  sub_doctor_relation_id varchar(64) DEFAULT NULL,
  center_doctor_relation_id varchar(64) DEFAULT NULL,
  consultation_starttime datetime DEFAULT NULL,
  consultation_endtime datetime DEFAULT NULL,
  consultation_summary text,
  pay_amount double DEFAULT NULL,
  pay_time datetime DEFAULT NULL,
  refund_status int DEFAULT NULL,
  refund_amount double DEFAULT NULL,
  refund_reason varchar(1024) DEFAULT NULL,
  sub_shift_id varchar(64) DEFAULT NULL,
  common_source_id varchar(64) DEFAULT NULL,
  room_id varchar(64) DEFAULT NULL,
  room_status int DEFAULT NULL,
  room_create_by varchar(64) DEFAULT NULL,
  room_create_by_accid varchar(64) DEFAULT NULL,
  room_create_time datetime DEFAULT NULL,
  room_expired_time datetime DEFAULT NULL,
  room_disabled int DEFAULT NULL,
  name varchar(100) DEFAULT NULL,
  mobile varchar(32) DEFAULT NULL,
  proposal_remark varchar(1024) DEFAULT NULL,
  doctor_name varchar(100) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  examine_remark varchar(1024) DEFAULT NULL,
  refund_commit_time datetime DEFAULT NULL,
  refund_examine_time datetime DEFAULT NULL,
  wechat_return_pay_no varchar(64) DEFAULT NULL,
  in_hospital_date datetime DEFAULT NULL,
  doctor_user_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_consultation_order_order_no (order_no),
  KEY idx_hy_consultation_order_user_id (user_id),
  KEY idx_hy_consultation_order_doctor_id (doctor_id),
  KEY idx_hy_consultation_order_room_id (room_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 中心医院排班
CREATE TABLE IF NOT EXISTS hy_cthspt_shift_schedule (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生助理负责的医院
CREATE TABLE IF NOT EXISTS hy_dochelper_hospital_relation (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_dochelper_hospital_relation_user_id (user_id),
  KEY idx_hy_dochelper_hospital_relation_hospital_id (hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生发布的（收费）文章
CREATE TABLE IF NOT EXISTS hy_doctor_article (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  article_id varchar(64) DEFAULT NULL,
  doctor_user_id varchar(64) DEFAULT NULL,
  article_price double DEFAULT NULL,
  status varchar(8) DEFAULT NULL,
  add_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_article_article_id (article_id),
  KEY idx_hy_doctor_article_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生认证的证书图片
CREATE TABLE IF NOT EXISTS hy_doctor_certificates_img (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_authentication_id varchar(64) DEFAULT NULL,
  type int DEFAULT NULL,
  url varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_certificates_img_doctor_authentication_id (doctor_authentication_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病程管理聊天记录（timestamp 毫秒）
CREATE TABLE IF NOT EXISTS hy_doctor_manage_chatlog (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  sender_user_id varchar(64) DEFAULT NULL,
  send_name varchar(100) DEFAULT NULL,
  accept_user_id varchar(64) DEFAULT NULL,
  to_user_type varchar(16) DEFAULT NULL,
  message text,
  timestamp bigint DEFAULT NULL,
  isread int DEFAULT NULL,
  rep_is_online tinyint(1) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_manage_chatlog_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病程管理订单（价格单位分）
CREATE TABLE IF NOT EXISTS hy_doctor_manage_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_no varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  doctor_user_id varchar(64) DEFAULT NULL,
  hy_scheme_id varchar(64) DEFAULT NULL,
  price int DEFAULT NULL,
  original_price int DEFAULT NULL,
  actual_price int DEFAULT NULL,
  doctor_get int DEFAULT NULL,
  order_status bigint DEFAULT NULL,
  buy_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  operation_time datetime DEFAULT NULL,
  evaluate_text varchar(1024) DEFAULT NULL,
  evaluate_zhuanye int DEFAULT NULL,
  evaluate_fuwu int DEFAULT NULL,
  evaluate_huifu int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_manage_order_user_id (user_id),
  KEY idx_hy_doctor_manage_order_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
