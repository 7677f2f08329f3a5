package com.telroza.xiaoerke.modules.haoyun;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.queue.RedisDelayQueue;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.queue.GraphicOrderDelayQueueEntity;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The delayed close of an unpaid graphic order (what make_graphic_order queues, here due at once):
 * the delay queue hands it to graphicOrderDelayQueue, whose listener cancels the order; a paid
 * order stays as it is.
 */
public class GraphicOrderQueueTest extends ContextTest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private RedisDelayQueue delayQueue;

    @Test
    public void dueUnpaidOrderIsCanceled() throws Exception {
        final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        final String unpaid = IdGen.uuid(), paid = IdGen.uuid();
        jdbc.update("insert into hy_graphic_order(id,order_status) values(?,10),(?,20)", unpaid, paid);
        delayQueue.addByAfterSecond(new GraphicOrderDelayQueueEntity(paid), 0L);
        delayQueue.addByAfterSecond(new GraphicOrderDelayQueueEntity(unpaid), 0L);
        await(() -> jdbc.queryForObject("select order_status from hy_graphic_order where id=?", Integer.class, unpaid) == 30);
        org.junit.Assert.assertEquals(20, (int) jdbc.queryForObject("select order_status from hy_graphic_order where id=?", Integer.class, paid));
    }
}
