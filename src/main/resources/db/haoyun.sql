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
INSERT IGNORE INTO hy_case_top_category (id, name, orderby, sex) VALUES ('ct1', '女方检查', '1', 2), ('ct2', '男方检查', '2', 1);
INSERT IGNORE INTO hy_case_sub_category (id, top_category_id, name, orderby) VALUES ('cs1', 'ct1', 'B超', '1'), ('cs2', 'ct1', '激素六项', '2'), ('cs3', 'ct2', '精液分析', '1');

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
  meeting_second bigint DEFAULT NULL,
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
-- 好孕（haoyun）：图文问诊订单、病程管理、提醒、标签、消息等

-- 图文问诊订单 order_status 见 GraphicOrderStatusEnum
CREATE TABLE IF NOT EXISTS hy_graphic_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_no varchar(64) DEFAULT NULL,
  order_amount decimal(10,2) DEFAULT NULL,
  discount_amount decimal(10,2) DEFAULT NULL,
  order_status int DEFAULT NULL,
  pay_amount decimal(10,2) DEFAULT NULL,
  pay_time datetime DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  patient_id varchar(64) DEFAULT NULL,
  question_title varchar(255) DEFAULT NULL,
  related_diseases varchar(1024) DEFAULT NULL,
  question_desc text DEFAULT NULL,
  hope_desc text DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  case_info varchar(2000) DEFAULT NULL,
  input_step int DEFAULT NULL,
  refund_commit_time datetime DEFAULT NULL,
  refund_examine_time datetime DEFAULT NULL,
  examine_remark varchar(1024) DEFAULT NULL,
  refund_status int DEFAULT NULL,
  refund_amount decimal(10,2) DEFAULT NULL,
  refund_reason varchar(1024) DEFAULT NULL,
  wechat_refund_no varchar(64) DEFAULT NULL,
  satisfaction int DEFAULT NULL,
  evaluate_remark varchar(1024) DEFAULT NULL,
  evaluate_text text DEFAULT NULL,
  docterfirstreplyid varchar(64) DEFAULT NULL,
  is_confirm int DEFAULT NULL,
  userfirstask text DEFAULT NULL,
  is_fast_graphic int DEFAULT NULL,
  minute15price decimal(10,2) DEFAULT NULL,
  minute30price decimal(10,2) DEFAULT NULL,
  minute60price decimal(10,2) DEFAULT NULL,
  minute_max int DEFAULT NULL,
  unreceipt int DEFAULT NULL,
  old_order_id varchar(64) DEFAULT NULL,
  order_source int DEFAULT NULL,
  public_yin_si int DEFAULT NULL,
  wenti_si_mi int DEFAULT NULL,
  evaluate_zhuanye int DEFAULT NULL,
  evaluate_fuwu int DEFAULT NULL,
  evaluate_huifu int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_order_doctor_id (doctor_id),
  KEY idx_hy_graphic_order_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病程管理计划 plan_status 见 HyDoctorManagePlanEnum
CREATE TABLE IF NOT EXISTS hy_doctor_manage_plan (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  title varchar(255) DEFAULT NULL,
  address varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  considerations text DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  plan_status int DEFAULT NULL,
  start_task_id varchar(64) DEFAULT NULL,
  end_task_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_manage_plan_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生给患者的提醒，doctor_user_id 为医生的用户id
CREATE TABLE IF NOT EXISTS hy_doctor_reminding (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  reminding_content text DEFAULT NULL,
  reminding_time datetime DEFAULT NULL,
  task_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_reminding_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 提醒的患者（患者的用户id）
CREATE TABLE IF NOT EXISTS hy_doctor_send_patients (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  hy_doctor_reminding_id varchar(64) DEFAULT NULL,
  patient_user_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_send_patients_hy_doctor_reminding_id (hy_doctor_reminding_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生与其患者（用户）
CREATE TABLE IF NOT EXISTS hy_doctor_user (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_user_doctor_user_id (doctor_user_id),
  KEY idx_hy_doctor_user_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 图文订单的最后一条消息
CREATE TABLE IF NOT EXISTS hy_graphic_lastmsg (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  orderid varchar(64) DEFAULT NULL,
  senduserid varchar(64) DEFAULT NULL,
  message text DEFAULT NULL,
  lasttime datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_lastmsg_orderid (orderid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 快速问诊订单派给的医生（sys_doctor.id）
CREATE TABLE IF NOT EXISTS hy_graphic_order_doctor (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  sys_doctor_id varchar(64) DEFAULT NULL,
  receipt_time datetime DEFAULT NULL,
  create_data datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_order_doctor_order_id (order_id),
  KEY idx_hy_graphic_order_doctor_sys_doctor_id (sys_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 图文问诊的微信语音
CREATE TABLE IF NOT EXISTS hy_graphic_wxvoice (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  service_id varchar(64) DEFAULT NULL,
  data mediumtext DEFAULT NULL,
  length int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_wxvoice_service_id (service_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者孕育史
CREATE TABLE IF NOT EXISTS hy_gravidity_history (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  patient_id varchar(64) DEFAULT NULL,
  married_times int DEFAULT NULL,
  gravidity_times int DEFAULT NULL,
  children_count int DEFAULT NULL,
  spont_abortion_times int DEFAULT NULL,
  artif_abortion_times int DEFAULT NULL,
  contraception_start datetime DEFAULT NULL,
  contraception_end datetime DEFAULT NULL,
  contraception_ways varchar(255) DEFAULT NULL,
  history_help_pregnant int DEFAULT NULL,
  history_oaf int DEFAULT NULL,
  history_eccyesis int DEFAULT NULL,
  has_impotence int DEFAULT NULL,
  has_prospermia int DEFAULT NULL,
  has_not_ejaculation int DEFAULT NULL,
  has_back_ejaculation int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_gravidity_history_patient_id (patient_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者病史
CREATE TABLE IF NOT EXISTS hy_medical_history (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  patient_id varchar(64) DEFAULT NULL,
  smoke_number varchar(255) DEFAULT NULL,
  drink_frequency int DEFAULT NULL,
  industry varchar(255) DEFAULT NULL,
  medical_history varchar(1024) DEFAULT NULL,
  operated_history varchar(1024) DEFAULT NULL,
  allergy_history int DEFAULT NULL,
  has_other_treat varchar(1024) DEFAULT NULL,
  has_ivf int DEFAULT NULL,
  has_ai int DEFAULT NULL,
  has_cn_doctor int DEFAULT NULL,
  allergy_history_describe varchar(1024) DEFAULT NULL,
  family_heredity_std int DEFAULT NULL,
  family_therioma int DEFAULT NULL,
  family_other_ill varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_medical_history_patient_id (patient_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 预登记活动 grant_visit/grant_jinzhou 到诊、进周奖励是否已发
CREATE TABLE IF NOT EXISTS hy_hd_yudengji (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  openid varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  phone varchar(32) DEFAULT NULL,
  cardno varchar(64) DEFAULT NULL,
  intention_hospital varchar(255) DEFAULT NULL,
  issuccess varchar(8) DEFAULT NULL,
  register_user_id varchar(64) DEFAULT NULL,
  recommend_user_id varchar(64) DEFAULT NULL,
  cycle_status varchar(64) DEFAULT NULL,
  grant_visit int NOT NULL DEFAULT 0,
  grant_jinzhou int NOT NULL DEFAULT 0,
  reward int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_hy_hd_yudengji_openid (openid),
  KEY idx_hy_hd_yudengji_cardno (cardno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 远程会诊：中心医院与子医院（sys_hospital.id）
CREATE TABLE IF NOT EXISTS hy_hospital_relation (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  center_hospital_id varchar(64) DEFAULT NULL,
  sub_hospital_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_hospital_relation_sub_hospital_id (sub_hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 检查项目
CREATE TABLE IF NOT EXISTS hy_inspect (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_inspect_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- 化验检查的种类（设置数据）
INSERT IGNORE INTO hy_inspect (id, code, name, create_date) VALUES
  ('inspect-xcg', 'xcg', '血常规', '2020-01-03'), ('inspect-jisu', 'jisu', '性激素六项', '2020-01-02'),
  ('inspect-bchao', 'bchao', 'B超', '2020-01-01');

-- 试管婴儿自测
CREATE TABLE IF NOT EXISTS hy_ivf_zice (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  age int DEFAULT NULL,
  height int DEFAULT NULL,
  weight int DEFAULT NULL,
  bmi decimal(10,2) DEFAULT NULL,
  beiyunnanti varchar(255) DEFAULT NULL,
  jingziqingkuang varchar(255) DEFAULT NULL,
  luanchaogongneng varchar(255) DEFAULT NULL,
  luanchaoqingkuang varchar(255) DEFAULT NULL,
  shuluanguanqingkuang varchar(255) DEFAULT NULL,
  zigongqingkuang varchar(255) DEFAULT NULL,
  huaiyun_cishu int DEFAULT NULL,
  baby_count int DEFAULT NULL,
  ivf_cishu int DEFAULT NULL,
  suozai_chengshi varchar(255) DEFAULT NULL,
  ivf_yiyuan varchar(255) DEFAULT NULL,
  ivf_chengshi varchar(255) DEFAULT NULL,
  ivf_yusuan varchar(255) DEFAULT NULL,
  chenggonglv decimal(10,2) DEFAULT NULL,
  zhouqiyugu varchar(255) DEFAULT NULL,
  feiyongyugu varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_ivf_zice_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试管成功率：按卵巢功能（lcgn）、BMI 与年龄查，成功率在 remarks
CREATE TABLE IF NOT EXISTS hy_t_cgl (
  id varchar(64) NOT NULL,
  lcgn varchar(64) DEFAULT NULL,
  bmi varchar(64) DEFAULT NULL,
  age int DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_hy_t_cgl_codes (lcgn, bmi, age)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 标签（小类），belong_user_id 为空时为公共标签
CREATE TABLE IF NOT EXISTS hy_label_sub_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  top_label_id varchar(64) DEFAULT NULL,
  belong_user_id varchar(64) DEFAULT NULL,
  operator_type varchar(32) DEFAULT NULL,
  sort int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_hy_label_sub_category_top_label_id (top_label_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 标签大类，belong_user_id 为空时为公共大类；sort 排序
CREATE TABLE IF NOT EXISTS hy_label_top_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  name varchar(255) DEFAULT NULL,
  belong_user_id varchar(64) DEFAULT NULL,
  operator_type varchar(32) DEFAULT NULL,
  sort int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- 大类 9999「我的」：用户自写的标签与日记病症挂在其下
INSERT IGNORE INTO hy_label_top_category (id, name, operator_type, sort) VALUES ('9999', '我的', 'diary', 9999);
-- 大类 9998「自定义」：两个小程序未指明大类时自建的标签挂在其下（字典 SP_CUSTOM_LABEL），医生与用户都读
INSERT IGNORE INTO hy_label_top_category (id, name, operator_type, sort) VALUES ('9998', '自定义', 'all', 9998);

-- 会诊订单的视频会议室
CREATE TABLE IF NOT EXISTS hy_meetingroom_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  room_id varchar(64) DEFAULT NULL,
  create_accid varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  close_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_meetingroom_order_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息，template_code 对应 hy_message_templet.code
CREATE TABLE IF NOT EXISTS hy_message (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  from_account varchar(64) DEFAULT NULL,
  type varchar(64) DEFAULT NULL,
  template_code varchar(64) DEFAULT NULL,
  title_json text DEFAULT NULL,
  content_json text DEFAULT NULL,
  msg_url_json text DEFAULT NULL,
  event_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_message_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息模板：标题、内容、链接中的变量由消息的 json 填入
CREATE TABLE IF NOT EXISTS hy_message_templet (
  id varchar(64) NOT NULL,
  code varchar(64) DEFAULT NULL,
  title varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  msg_url varchar(1024) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_hy_message_templet_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊订单选择的服务（sys_dict）
CREATE TABLE IF NOT EXISTS hy_order_option_service (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  dict_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_order_option_service_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊订单的方案
CREATE TABLE IF NOT EXISTS hy_order_proposal (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  proposal_id varchar(64) DEFAULT NULL,
  proposal_name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_order_proposal_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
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
-- 服务方案（设置数据）
INSERT IGNORE INTO hy_scheme (id, title, content, price_describe, time_describe, min_price, max_price, proposal_price, create_date) VALUES
  ('scheme-beiyun', '备孕管理', '医生指导备孕', '100-500元', '1个月', '100', '500', '300', '2020-01-01'),
  ('scheme-shiguan', '试管周期管理', '医生陪伴试管周期', '500-2000元', '3个月', '500', '2000', '1000', '2020-01-02');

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
-- 孕育阶段（设置数据；二级阶段按一级 1/3 与 2（试管）分组查询）
INSERT IGNORE INTO hy_yun_top_status (id, name, create_date) VALUES ('1', '备孕', '2020-01-01'), ('2', '试管', '2020-01-02'), ('3', '怀孕', '2020-01-03');
INSERT IGNORE INTO hy_yun_sub_status (id, top_status_id, code, name, create_date) VALUES
  ('1-1', '1', 'beiyun', '备孕中', '2020-01-01'), ('2-1', '2', 'cupai', '促排', '2020-01-02'), ('2-2', '2', 'quluan', '取卵', '2020-01-03'),
  ('2-3', '2', 'yizhi', '移植', '2020-01-04'), ('3-1', '3', 'huaiyun', '已怀孕', '2020-01-05');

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
  bargain_count int DEFAULT 0,
  bargain_price int DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_kj_invitation_activity_id (activity_id),
  KEY idx_kj_invitation_userid (userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- 新邀请只写总数，已砍次数、金额从 0 起
ALTER TABLE kj_invitation ALTER COLUMN bargain_count SET DEFAULT 0, ALTER COLUMN bargain_price SET DEFAULT 0;
-- 活动页写定的砍价活动（HyKjController.id）：3 人砍完 100 元，限时 2 天（秒）
INSERT IGNORE INTO kj_activity (id, create_date, del_flag, status, total_count, total_price, total_time)
  VALUES ('84834786736078849', '2026-01-01 00:00:00', '0', 1, 3, 100, 172800);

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

-- 会诊建议（医生结束会诊时选，remarks 为建议的名称）
INSERT IGNORE INTO hy_proposal (id, remarks, create_date, del_flag) VALUES ('proposal-1', '建议复查', now(), '0'),
  ('proposal-2', '建议到中心医院就诊', now(), '0'), ('proposal-3', '建议继续观察', now(), '0');

-- 试管流程的步骤（按 sort 排，对应试管数据的计划、促排、取卵、移植日期）
INSERT IGNORE INTO hy_tube_step (id, code, name, sort, del_flag) VALUES ('tube-step-1', 'plan', '进周', 1, '0'),
  ('tube-step-2', 'promote', '促排', 2, '0'), ('tube-step-3', 'take_egg', '取卵', 3, '0'), ('tube-step-4', 'transplant', '胚胎移植', 4, '0');

-- 服务方案的档位（spare2，标准价格的列）与管理月数（spare3，支付后据此定结束日）
INSERT INTO hy_scheme (id, spare2, spare3) VALUES ('scheme-beiyun', '方案一', '1'), ('scheme-shiguan', '方案二', '3')
  ON DUPLICATE KEY UPDATE spare2 = VALUES(spare2), spare3 = VALUES(spare3);
ALTER TABLE hy_consultation_order ADD COLUMN IF NOT EXISTS meeting_second bigint DEFAULT NULL;
ALTER TABLE hy_user_feedback MODIFY COLUMN pic_one varchar(1024), MODIFY COLUMN pic_two varchar(1024), MODIFY COLUMN pic_three varchar(1024);
ALTER TABLE hy_user_feedback_pic MODIFY COLUMN pic_url varchar(1024);
