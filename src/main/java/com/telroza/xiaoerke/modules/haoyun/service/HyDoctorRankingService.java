/*
 * Declares the contract for DoctorRanking lookups and scoring. It covers two list queries,
 * per-doctor int results keyed by a String doctor id, two no-argument void operations, and calls
 * that pair a DoctorRanking with a String score and return Boolean, Double, Long or long.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.DoctorRanking;

import java.util.List;

public interface HyDoctorRankingService {

    List<DoctorRanking> lookgraphicRankingList();

    List<DoctorRanking> lookmanageRankingList();

    int jiSuanOrder(String doctorId);

    int jiSuanGraphic(String doctorId);

    void tongjiGraphicFenshu();

    void tongjiOrderFenshu();

    DoctorRanking findDoctorRankingById(String id);

    /**
     * The score goes in as a String, while lookDoctorScore and editDoctorRaning hand it back as a
     * Double.
     */
    Boolean addDoctorRankingRedis(DoctorRanking doctorRanking,String score);

    DoctorRanking queryDoctorRankingById(String id);

    void addDoctorRankingById(DoctorRanking doctorRanking);

    Double lookDoctorScore(DoctorRanking doctorRanking);

    Long lookDoctorRanking(DoctorRanking doctorRanking);

    Double editDoctorRaning(DoctorRanking doctorRanking, String score);

    long removeDoctorRaning(DoctorRanking doctorRanking);

    void deleteDoctorRaning();
}
