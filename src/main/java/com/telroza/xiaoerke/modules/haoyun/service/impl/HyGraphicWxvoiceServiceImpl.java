/*
 * Stores voice records and reads one back by id through the generated mapper.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyGraphicWxvoiceMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicWxvoice;
import com.telroza.xiaoerke.modules.haoyun.example.HyGraphicWxvoiceExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicWxvoiceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyGraphicWxvoiceServiceImpl implements HyGraphicWxvoiceService {

    @Autowired
    HyGraphicWxvoiceMapper hyGraphicWxvoiceMapper;

    @Override
    public void insertSelective(HyGraphicWxvoice record) {
        hyGraphicWxvoiceMapper.insertSelective(record);
    }

    @Override
    public HyGraphicWxvoice selectById(String id) {
        // The lookup goes through an example query on id rather than a primary-key select,
        // returning the first match or null when none is found.
        HyGraphicWxvoiceExample hyGraphicWxvoiceExample = new HyGraphicWxvoiceExample();
        hyGraphicWxvoiceExample.createCriteria().andIdEqualTo(id);
        List<HyGraphicWxvoice> list = hyGraphicWxvoiceMapper.selectByExample(hyGraphicWxvoiceExample);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
