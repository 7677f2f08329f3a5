/*
 * Builds two doctor leaderboards in Redis, one from the graphic ranking query and one from the
 * order ranking query, and derives a recommendation index from a doctor's cached position. Each
 * rebuild stores every doctor under its id plus a suffix, records the doctor count, and stores the
 * ordered id list. The list readers and index methods rebuild on demand when their keys are
 * missing. A separate Redis sorted set under DOCTORRANKING holds doctors with scores and is
 * managed by the add, look, edit, remove and delete methods, apart from the two leaderboards.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorRankingDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorRanking;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorRankingService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorRankingServiceImpl implements HyDoctorRankingService {

	/**
	 * Key of the sorted set used by the zset methods near the end of the class.
	 */
	public static final String DOCTORRANKING = "DOCTORRANKING";
	/**
	 * The graphic and order families each use three keys: a doctor count, an ordered id list, and
	 * a suffix appended to a doctor id to form that doctor's entry key.
	 */
	public static final String all_graphic_doctor_num = "all_graphic_doctor_num";
	public static final String all_graphic_doctor_ids = "all_graphic_doctor_ids";
	public static final String graphic = "graphic";
	public static final String all_order_doctor_num = "all_order_doctor_num";
	public static final String all_order_doctor_ids = "all_order_doctor_ids";
	public static final String order = "order";
	@Autowired
	private HyDoctorRankingDao hyDoctorRankingDao;
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * 查看图文的list
	 */
	@Override
	public List<DoctorRanking> lookgraphicRankingList() {
		// The id list acts as the cache marker: when it is missing, a full rebuild runs and the
		// list is read again.
		JSONArray jsonArray = (JSONArray) redisTemplate.opsForValue().get(all_graphic_doctor_ids);
		if(jsonArray==null){
			tongjiGraphicFenshu();//统计图文排名并放入到缓存
			jsonArray = (JSONArray) redisTemplate.opsForValue().get(all_graphic_doctor_ids);
		}
		List<DoctorRanking> list = new ArrayList<DoctorRanking>();
		
		// The null guard covers a rebuild that found no doctors and wrote nothing, giving an empty
		// list; entries follow the stored id order, so the result comes out in rank order.
		for(int i=0;jsonArray!=null&&i<jsonArray.size();i++){
			String redais_key = jsonArray.getString(i)+graphic;
			DoctorRanking doctorRanking = queryDoctorRankingById(redais_key);
			// Ids whose per-doctor entry is missing are skipped rather than added as null.
			if(doctorRanking != null)list.add(doctorRanking);
		}
		return list;
	}

	/**
	 * 查看管理的list
	 */
	@Override
	public List<DoctorRanking> lookmanageRankingList() {
		// Same flow as the graphic list, but over the order keys and suffix.
		JSONArray jsonArray = (JSONArray) redisTemplate.opsForValue().get(all_order_doctor_ids);
		if(jsonArray==null){
			tongjiOrderFenshu();//统计预约排名并放入到缓存
			jsonArray = (JSONArray) redisTemplate.opsForValue().get(all_order_doctor_ids);
		}
		List<DoctorRanking> list = new ArrayList<DoctorRanking>();
		for(int i=0;jsonArray!=null&&i<jsonArray.size();i++){
			String redais_key = jsonArray.getString(i)+order;
			DoctorRanking doctorRanking = queryDoctorRankingById(redais_key);
			if(doctorRanking != null)list.add(doctorRanking);
		}
		return list;
	}

	/**
	 * 根据doctorId去计算该医生的推荐指数（预约）
	 * @param doctorId
	 * @return 推荐指数
	 */
	@Override
	public int jiSuanOrder(String doctorId) {
		String redais_key = doctorId+order;
		DoctorRanking doctorRanking = queryDoctorRankingById(redais_key);
		int allnum=0;
		// An absent count is read as 0.
		if(redisTemplate.opsForValue().get(all_order_doctor_num)==null){
			allnum = 0;
		}else{
			allnum = (int)redisTemplate.opsForValue().get(all_order_doctor_num);
		}
		if(doctorRanking==null){//当doctorRanking为空的时候进行重新统计order排名并加入到缓存
			tongjiOrderFenshu();//统计预约排名并放入到缓存
			doctorRanking = queryDoctorRankingById(redais_key);
			// The count is read again because the rebuild may have replaced it.
			Object num = redisTemplate.opsForValue().get(all_order_doctor_num);
			allnum = num==null?0:(int)num;
		}
		double offset = 20.0/allnum;
		if(doctorRanking==null){
			return 0;
		}else{
			int rank = doctorRanking.getRank();
			// The index is 100 minus rank × count ÷ 20: with 40 doctors the offset is 0.5, so rank
			// 10 gives 100 − 20 = 80 and rank 0 gives 100.
			int tuijianzi = (int)(100-rank/offset);
			return tuijianzi;
		}
	}
	/**
	 * 根据doctorId去计算该医生的推荐指数（图文）
	 * @param doctorId
	 * @return 推荐指数
	 */
	@Override
	public int jiSuanGraphic(String doctorId) {
		// Mirrors jiSuanOrder over the graphic keys and suffix.
		String redais_key = doctorId+graphic;
		DoctorRanking doctorRanking = queryDoctorRankingById(redais_key);
		int allnum=0;
		
		if(redisTemplate.opsForValue().get(all_graphic_doctor_num)==null){
			allnum = 0;
		}else{
			allnum = (int)redisTemplate.opsForValue().get(all_graphic_doctor_num);
		}
		if(doctorRanking==null){//当doctorRanking为空的时候进行重新统计graphic排名并加入到缓存
			tongjiGraphicFenshu();
			doctorRanking = queryDoctorRankingById(redais_key);
			Object num = redisTemplate.opsForValue().get(all_graphic_doctor_num);
			allnum = num==null?0:(int)num;
		}
		double offset = 20.0/allnum;
		if(doctorRanking==null){
			return 0;
		}else{
			int rank = doctorRanking.getRank();
			int tuijianzi = (int)(100-rank/offset);
			return tuijianzi;
		}
	}
	/**
	 * 统计图文排行榜的
	 */
	@Override
	public void tongjiGraphicFenshu(){
		List<DoctorRanking> list = hyDoctorRankingDao.findGraphicRankingList();
		// A null or empty query result writes nothing, leaving any earlier cache in place.
		if(list!=null&&list.size()>0){
			JSONArray ids = new JSONArray();
			redisTemplate.opsForValue().set(all_graphic_doctor_num, list.size());
			for(int i=0;i<list.size();i++){
				DoctorRanking doctorRanking = list.get(i);
				// Rank is the zero-based position in the order the DAO returned, not derived from
				// the score computed below.
				doctorRanking.setRank(i);
				double score = 0.0;
				if(doctorRanking.getAvgStart()!=null){
					// For example, avgStart 4.5 and orderNum 3 give 9^4 × 3 = 19683; without
					// avgStart the score stays 0.
					score = Math.pow(doctorRanking.getAvgStart()*2,4)* doctorRanking.getOrderNum();//原始得分=（评分*2）^4*预约数
				}
				ids.add(doctorRanking.getId());
				doctorRanking.setScore(score);
				redisTemplate.opsForValue().set(doctorRanking.getId()+graphic, doctorRanking);
			}
			// The id list is written last, after the count and every per-doctor entry.
			redisTemplate.opsForValue().set(all_graphic_doctor_ids, ids);
		}
	}
	/**
	 * 统计预约排行榜的
	 */
	@Override
	public void tongjiOrderFenshu(){
		// Same rebuild as tongjiGraphicFenshu, over the order query, keys and suffix.
		List<DoctorRanking> list = hyDoctorRankingDao.findOrderRankingList();
		if(list!=null&&list.size()>0){
			JSONArray ids = new JSONArray();
			redisTemplate.opsForValue().set(all_order_doctor_num, list.size());
			for(int i=0;i<list.size();i++){
				DoctorRanking doctorRanking = list.get(i);
				doctorRanking.setRank(i);
				double score = 0.0;
				if(doctorRanking.getAvgStart()!=null){
					score = Math.pow(doctorRanking.getAvgStart()*2,4)* doctorRanking.getOrderNum();//原始得分=（评分*2）^4*预约数
				}
				doctorRanking.setScore(score);
				ids.add(doctorRanking.getId());
				redisTemplate.opsForValue().set(doctorRanking.getId()+order, doctorRanking);
			}
			redisTemplate.opsForValue().set(all_order_doctor_ids, ids);
		}
	}
	@Override
	public DoctorRanking findDoctorRankingById(String id) {
		return hyDoctorRankingDao.findDoctorRankingById(id);
	}

	@Override
	public Boolean addDoctorRankingRedis(DoctorRanking doctorRanking,String score) {
		// A null doctor returns false without touching Redis; otherwise the score string is parsed
		// with Double.parseDouble, which throws on non-numeric text.
		if(doctorRanking != null)
		return redisTemplate.opsForZSet().add(DOCTORRANKING, doctorRanking, Double.parseDouble(score));
		else 
		return false;	
	}
	
	@Override
	public DoctorRanking queryDoctorRankingById(String id) {
		// Reads the exact key given, so callers must append the graphic or order suffix
		// themselves; a missing key yields null.
		DoctorRanking doctorRanking = (DoctorRanking) redisTemplate.opsForValue().get(id);
		if(doctorRanking!=null)return (DoctorRanking) doctorRanking;
		else return null;	
	}

	@Override
	public void addDoctorRankingById(DoctorRanking doctorRanking) {	
		// Stored under the bare id with no suffix, so it does not overwrite the graphic or order
		// entries.
		redisTemplate.opsForValue().set(doctorRanking.getId(), doctorRanking);
	}
	
	@Override
	public Double lookDoctorScore(DoctorRanking doctorRanking) {
		// Returns null when the doctor is not a member of the set.
		return  redisTemplate.opsForZSet().score(DOCTORRANKING, doctorRanking);
	}

	@Override
	public Long lookDoctorRanking(DoctorRanking doctorRanking) {
		// Gives the zero-based position in ascending score order, or null for a doctor not in the set.
		return redisTemplate.opsForZSet().rank(DOCTORRANKING, doctorRanking);
	}

	@Override
	public Double editDoctorRaning(DoctorRanking doctorRanking, String score) {
		// Adds the parsed amount to the member's score, creating the member if absent, and returns
		// the new score.
		return redisTemplate.opsForZSet().incrementScore(DOCTORRANKING, doctorRanking, Double.parseDouble(score));
	}

	@Override
	public long removeDoctorRaning(DoctorRanking doctorRanking) {
		// Returns how many members were removed.
		return redisTemplate.opsForZSet().remove(DOCTORRANKING, doctorRanking);
	}

	@Override
	public void deleteDoctorRaning() {
		// Drops the whole sorted set; the graphic and order leaderboard keys are untouched.
		redisTemplate.delete(DOCTORRANKING);
	}


}
