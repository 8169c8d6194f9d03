/* 本页不需要 touch 模块：msg.js 用 click 事件 */
